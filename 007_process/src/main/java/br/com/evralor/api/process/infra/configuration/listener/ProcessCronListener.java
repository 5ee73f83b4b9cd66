/*
 * At application start, registers a cron job for each scheduled process bean in each eligible
 * tenant. init returns at once when there are no IScheduledProcess beans. Otherwise it reads the
 * global process.scheduleCrons flag and, only when that flag is set, walks the tenants from the
 * auth service. It skips tenants that opt out, then asks the process service to schedule each
 * process that passes the process.schedulerName filter, using its cron expression.
 */
package br.com.evralor.api.process.infra.configuration.listener;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.configuration.initializer.IInitializationListener;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.util.ConvertUtils;
import br.com.evralor.api.process.application.service.IProcessService;
import br.com.evralor.api.process.application.service.IScheduledProcess;

import java.util.List;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Classe que escuta a inicialização da aplicação afim de organizar a execução dos processos que
 * serão agendados via Cron.
 *
 */
public class ProcessCronListener implements IInitializationListener {

    protected static final Logger LOGGER = Logger.getLogger(ProcessCronListener.class);
    
    /**
     * Optional injection: with no IScheduledProcess beans Spring leaves this null, and init treats
     * null the same as an empty list.
     */
    @Autowired(required = false)
    protected List<IScheduledProcess> scheduledProcess;

    @Inject
    protected IProcessService processService;

    @Inject
    protected IAuthService authService;

    @Inject
    protected IConfigHolder configHolder;

    @Override
    public void init() {
        if (scheduledProcess != null && !scheduledProcess.isEmpty()) {
            boolean scheduleCrons = configHolder.getRequiredBoolean("process.scheduleCrons");
            // The default ALL schedules every process; any other value keeps only processes whose
            // getSchedulerName matches it, ignoring case.
            String schedulerName = configHolder.getString("process.schedulerName", "ALL");
            
            if (scheduleCrons) {
                for (ITenant tenant : authService.getTenancys()) {
                	// A tenant without the SCHEDULE.CRONS parameter defaults to "true", so it gets
                	// crons unless it explicitly opts out.
                	boolean scheduleTenantCrons = ConvertUtils.convertBoolean(tenant.getParameter("SCHEDULE.CRONS", "true"));
                	// The EVRALOR tenant is always skipped, whatever its parameter says.
                	if("EVRALOR".equalsIgnoreCase(tenant.getCode()) || !scheduleTenantCrons) {
                		LOGGER.info("Tenant " + tenant.getId() + " configurada para não agendar crons.");
                		continue;
                	}
                    for (IScheduledProcess process : scheduledProcess) {
                        // Example: with schedulerName "reports", a process reporting "REPORTS" is
                        // scheduled and one reporting "billing" is skipped; with "ALL" both are
                        // scheduled.
                        if ("ALL".equalsIgnoreCase(schedulerName) || schedulerName.equalsIgnoreCase(process.getSchedulerName())) {
                            // The service receives the bean's runtime class, not the bean
                            // instance, together with the cron expression and the tenant.
                            processService.scheduleCron(tenant, process.getClass(), process.getCron(), null);
                        }
                    }
                }
            } else {
            	LOGGER.info("Aplicação configurada para não agendar crons.");
            }
        }
    }
}
