/*
 * Runs as the single Quartz job class for every process scheduled through ProcessServiceImpl, and
 * turns one trigger firing into one process run plus one history record. It reads the job data
 * written by ProcessServiceImpl.createJob: the tenant code, user email, process class name and
 * parameter map. It puts the tenant and user into ContextResolver, looks up the IProcess bean by
 * class and runs it. Any failure becomes an ERROR result instead of escaping to Quartz. It then
 * saves the outcome through IProcessService.saveHistory and always clears the context afterwards.
 */
package br.com.evralor.api.process.application.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.gateway.util.ErrorUtils;
import br.com.evralor.api.gateway.util.SpringUtils;
import br.com.evralor.api.process.application.service.IProcess;
import br.com.evralor.api.process.application.service.IProcessService;
import br.com.evralor.api.process.domain.entity.ProcessStatus;
import br.com.evralor.api.process.domain.entity.ResultExecution;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * Classe responsavel por receber as requisicoes do processamento de processos.
 * 
 * 
 */
public class JobDelegate extends QuartzJobBean {

    /**
     * LOG.
     */
    protected final static Logger LOGGER = Logger.getLogger(JobDelegate.class);

    /**
     * Servico de processo.
     */
    @Inject
    protected IProcessService processService;

    /**
     * Servico de autenticacao.
     */
    @Inject
    protected IAuthService authService;

    /**
     * Spring Application Context.
     */
    @Inject
    protected ApplicationContext applicationContext;

    /**
     * (non-Javadoc)
     * 
     * @see org.springframework.scheduling.quartz.QuartzJobBean#executeInternal(org.quartz.JobExecutionContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void executeInternal(JobExecutionContext pContext) throws JobExecutionException {

        // Inject elements
        SpringUtils.get().processThis(this);

        // The start time is taken before the context is set up, so the stored history duration
        // includes the tenant and user lookups.
        Date begin = new Date();
        ITenant tenant = null;

        // Obtem o tenant e coloca no contexto
        if (pContext.getMergedJobDataMap().containsKey(IProcessService.JOB_TENANT)) {
            // The tenant must be in ContextResolver before the process runs and before
            // saveHistory, which reads the tenant id from the context.
            String tenantCode = pContext.getMergedJobDataMap().getString(IProcessService.JOB_TENANT);
            tenant = authService.getTenant(tenantCode);
            ContextResolver.setTenant(tenant);
        }
        // createJob always stores JOB_USER but puts null there when no user was logged in, so
        // checking for the key alone would pass null to getUserByEmail.
        if (pContext.getMergedJobDataMap().containsKey(IProcessService.JOB_USER) && pContext.getMergedJobDataMap().get(IProcessService.JOB_USER) != null) {
            String email = pContext.getMergedJobDataMap().getString(IProcessService.JOB_USER);
            IUser user = authService.getUserByEmail(email);
            ContextResolver.setUser(user);
        }

        // The finally block clears the user and tenant even when the lookups inside the try or
        // saveHistory throw.
        try {
            String className = pContext.getMergedJobDataMap().getString(IProcessService.JOB_CLASS);
            // Job data values are typed Object, hence the unchecked cast. JOB_PARAMETERS holds the
            // map given to schedule or scheduleCron, which may be null.
            DataMap<?> parameters = new DataMap<String>((Map<String, Object>) pContext.getMergedJobDataMap().get(IProcessService.JOB_PARAMETERS));

            ResultExecution status = null;
            try {
                // Executa a classe e obtem o status de execucao
                Class<IProcess> clazz = (Class<IProcess>) Class.forName(className);
                // The class must be registered as a Spring bean. A missing bean or an unknown
                // class name throws here and is handled by the catch below like any failure of
                // execute.
                IProcess process = applicationContext.getBean(clazz);
                status = process.execute(parameters);
            } catch (Throwable pErro) {
                LOGGER.error("Erro ao processar job", pErro);
                // Every Throwable, including class-loading and bean-lookup errors, becomes an
                // ERROR result whose log carries the full stack trace, so a history row is still
                // written.
                status = new ResultExecution(ProcessStatus.ERROR, pErro.getMessage());
                status.addLog(ErrorUtils.stacktraceToString(pErro));
            }

            // Mapar parametros e executor
            String logParams = "JobKey: " + pContext.getJobDetail().getKey().getGroup() + " " + pContext.getJobDetail().getKey().getName() + "\n";
            // Lists every merged entry, for example "    JOB_CLASS: com.x.Report". It includes the
            // tenant code, user email and JOB_IDENTIFY, so the stored log shows who scheduled
            // what.
            logParams += "Parametros (" + pContext.getMergedJobDataMap().size() + ")\n";
            for (Map.Entry<String, Object> it : pContext.getMergedJobDataMap().entrySet()) {
                logParams += "    " + it.getKey() + ": " + it.getValue() + "\n";
            }
            // Obter dados de maquina
            try {
                // If the local host cannot be resolved, the machine line is left out and the
                // history is still saved.
                InetAddress address = InetAddress.getLocalHost();
                logParams += "Maquina: " + address.getHostName() + " IP: " + address.getHostAddress();
            } catch (UnknownHostException pErro) {
                // Ignorar e nao adicionar dados
            }

            // Salvar dados no historico
            processService.saveHistory(begin, new Date(), status.getStatus(), logParams + "\n" + status.getLog(), className);
        } finally {
            // Limpar contexto
            ContextResolver.removeUser();
            // Clearing runs whether or not the run or the saving succeeded.
            ContextResolver.removeTenant();
        }

    }
}
