/*
 * Schedules IProcess classes as Quartz jobs, lists scheduled and running jobs, and stores process
 * history. Each schedule call builds a JobDetail with createJob, which always uses JobDelegate as
 * the job class and packs the process class name, parameters, tenant code, current user email and
 * job name into its data. It then pairs that job with a one-shot or cron trigger and hands both to
 * scheduleTrigger. At run time JobDelegate reads those keys and calls saveHistory back. A tenant
 * parameter DISABLE_PROCESS set to true makes schedule and scheduleCron return null without
 * scheduling. Read-only history queries of the base class go to processHistoryRepository.
 */
package br.com.evralor.api.process.application.service.impl;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.gateway.service.impl.AbstractReadOnlyServiceImpl;
import br.com.evralor.api.gateway.util.ConvertUtils;
import br.com.evralor.api.process.application.exception.ProcessScheduleException;
import br.com.evralor.api.process.application.service.IProcess;
import br.com.evralor.api.process.application.service.IProcessService;
import br.com.evralor.api.process.domain.entity.ProcessHistory;
import br.com.evralor.api.process.domain.entity.ProcessInstance;
import br.com.evralor.api.process.domain.entity.ProcessStatus;
import br.com.evralor.api.process.domain.repository.IProcessHistoryRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.spi.MutableTrigger;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * Implementacao da interface de gerenciador de processos.
 *
 * 
 */
public class ProcessServiceImpl extends AbstractReadOnlyServiceImpl<Long, ProcessHistory> implements IProcessService {

    /**
     * LOG.
     */
    protected static final Logger LOGGER = Logger.getLogger(ProcessServiceImpl.class);

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = -4854605007227611339L;

    /**
     * Gerenciador de agendamento.
     */
    @Inject
    protected SchedulerFactoryBean scheduler;

    /**
     * Repositorio de historico.
     */
    @Inject
    protected IProcessHistoryRepository processHistoryRepository;

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.gateway.service.impl.AbstractReadOnlyServiceImpl#AbstractReadOnlyServiceImpl(java.lang.Class)
     */
    public ProcessServiceImpl() {
        // Passes the entity class to the read-only base service.
        super(ProcessHistory.class);
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#getRunningList()
     */
    @Override
    public List<ProcessInstance> getRunningList() throws ProcessScheduleException {
        List<ProcessInstance> retorno = new ArrayList<ProcessInstance>();
        try {
            // These are the executions Quartz reports for this scheduler.
            List<JobExecutionContext> lista = scheduler.getScheduler().getCurrentlyExecutingJobs();

            for (JobExecutionContext exec : lista) {
                // One entry per running execution. For jobs built by createJob the job class is
                // JobDelegate, so the actual IProcess class shows only in the job name.
                ProcessInstance to = new ProcessInstance(exec.getJobDetail().getKey().getName(), exec.getJobDetail().getKey().getGroup(),
                        exec.getJobDetail().getJobClass(), exec.getFireInstanceId(), exec.getFireTime(),
                        exec.getTrigger().getNextFireTime());
                retorno.add(to);
            }
            return retorno;
        }
        catch (SchedulerException pErro) {
            throw new ProcessScheduleException(pErro);
        }

    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#getScheduledList()
     */
    @Override
    public List<ProcessInstance> getScheduledList() throws ProcessScheduleException {
        List<ProcessInstance> retorno = new ArrayList<ProcessInstance>();
        try {
            // Walks every job in every group and adds one entry per trigger, so a job without
            // triggers adds nothing. The fire instance id is null because nothing is running, and
            // the trigger start time stands in for the fire time.
            for (JobKey jobKey : scheduler.getScheduler().getJobKeys(GroupMatcher.anyJobGroup())) {
                for (Trigger trigger : scheduler.getScheduler().getTriggersOfJob(jobKey)) {
                    ProcessInstance to = new ProcessInstance(jobKey.getName(), jobKey.getGroup(),
                            scheduler.getScheduler().getJobDetail(jobKey).getJobClass(), null, trigger.getStartTime(),
                            trigger.getNextFireTime());
                    retorno.add(to);
                }
            }
            return retorno;
        }
        catch (SchedulerException pErro) {
            throw new ProcessScheduleException(pErro);
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#getScheduledList(java.lang.Class)
     */
    @Override
    public List<ProcessInstance> getScheduledList(Class<? extends IProcess> pClasse) throws ProcessScheduleException {
        List<ProcessInstance> retorno = new ArrayList<ProcessInstance>();
        for (ProcessInstance processo : getScheduledList()) {
            // Job names from createJobKey have the form millis-className, for example
            // 12345-com.x.Report. Matching on "-com.x.Report" finds it, while the dash keeps a
            // class such as a.com.x.Report from matching com.x.Report.
            if (processo.getProcesso().endsWith("-" + pClasse.getName())) {
                retorno.add(processo);
            }
        }
        return retorno;
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#schedule(java.lang.Class, java.util.Date)
     */
    @Override
    public Date schedule(Class<? extends IProcess> pClasse, Date pData) throws ProcessScheduleException {
        // A null parameter map is stored as a null JOB_PARAMETERS value.
        return schedule(pClasse, pData, null);
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#scheduleNow(java.lang.Class)
     */
    @Override
    public Date scheduleNow(Class<? extends IProcess> pClasse) throws ProcessScheduleException {
        // A null date selects a trigger that starts now.
        return schedule(pClasse, null, null);
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#scheduleNow(java.lang.Class,
     * java.util.Map)
     */
    @Override
    public Date scheduleNow(Class<? extends IProcess> pClasse, Map<String, Object> pParametros) throws ProcessScheduleException {
        return schedule(pClasse, null, pParametros);
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#schedule(java.lang.Class, java.util.Date,
     * java.util.Map)
     */
    @Override
    public Date schedule(Class<? extends IProcess> pClasse, Date pData, Map<String, Object> pParametros) throws ProcessScheduleException {
        Trigger trigger;

        // Both the disable flag and the job's tenant come from the tenant in ContextResolver. When
        // the flag converts to true, nothing is scheduled and callers get null instead of a date.
        if (ContextResolver.getTenant().hasParameter("DISABLE_PROCESS")
                && ConvertUtils.convertBoolean(ContextResolver.getTenant().getParameter("DISABLE_PROCESS"))) {
            return null;
        }

        // No trigger key is set, so Quartz generates one. forJob binds the trigger to this job's
        // key.
        JobDetail job = createJob(ContextResolver.getTenant(), pClasse, pParametros);
        if (pData == null) {
            trigger = TriggerBuilder.newTrigger().forJob(job).startNow().build();
        }
        else {
            // One-shot trigger with a single firing at pData.
            trigger = TriggerBuilder.newTrigger().forJob(job).startAt(pData).build();
        }

        return scheduleTrigger(job, trigger);
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#scheduleCron(br.com.evralor.api.business.model.ITenant,
     * java.lang.Class, java.lang.String, java.util.Map)
     */
    @Override
    public Date scheduleCron(ITenant pTenant, Class<? extends IProcess> pClasse, String pCron, Map<String, Object> pParametros)
            throws ProcessScheduleException {
        // The tenant here comes from the argument rather than the context, but createJob still
        // reads the user from ContextResolver. With no user, JOB_USER is null.
        JobDetail job = createJob(pTenant, pClasse, pParametros);
        if (pTenant.hasParameter("DISABLE_PROCESS")
                && ConvertUtils.convertBoolean(pTenant.getParameter("DISABLE_PROCESS"))) {
            return null;
        }
        // An invalid cron expression makes Quartz throw here, before scheduleTrigger, so that
        // error is not wrapped in ProcessScheduleException.
        MutableTrigger trigger = CronScheduleBuilder.cronSchedule(pCron).build();
        // The trigger key comes from a separate createJobKey call. It shares the tenant group and
        // class suffix with the job key but gets its own timestamp.
        JobKey key = createJobKey(pTenant, pClasse);
        trigger.setKey(new TriggerKey(key.getName(), key.getGroup()));
        // The trigger carries the same data as the job, so the merged data JobDelegate reads holds
        // the same values.
        trigger.setJobDataMap(job.getJobDataMap());
        return scheduleTrigger(job, trigger);
    }

    /**
     * Executa a chamada que cria o trigger no scheduler.
     *
     * @param pJob
     * @param pTrigger
     * @return
     */
    protected Date scheduleTrigger(JobDetail pJob, Trigger pTrigger) {
        Date dataAgentamento = null;
        try {
            if (pJob == null) {
                dataAgentamento = scheduler.getScheduler().scheduleJob(pTrigger);
                LOGGER.info("Agendado Job por Cron: " + pTrigger.getKey().getName() + " " + pTrigger.getKey().getGroup()
                        + " para executar em " + ConvertUtils.formatToString(dataAgentamento));
            }
            else {
                // scheduleJob stores the job and trigger together and returns the first fire time
                // that is logged and returned. A job key that already exists raises a
                // SchedulerException.
                dataAgentamento = scheduler.getScheduler().scheduleJob(pJob, pTrigger);
                LOGGER.info("Agendado Job " + pJob.getKey().getName() + " " + pJob.getKey().getGroup() + " para executar em " + ConvertUtils.formatToString(dataAgentamento));
            }
            return dataAgentamento;
        }
        catch (SchedulerException pErro) {
            throw new ProcessScheduleException(pErro);
        }
        catch (Exception pErro) {
            // Any other exception, including one from formatting the date for the log, is wrapped
            // the same way.
            throw new ProcessScheduleException(pErro);
        }
    }

    /**
     * Criar JobKey com as informacoes necessarias.
     *
     * @param pTenant
     * @param pClasse
     * @return
     */
    protected JobKey createJobKey(ITenant pTenant, Class<? extends IProcess> pClasse) {
        // A null tenant gives a null group, which Quartz's key replaces with its default group
        // name. createJob then copies that name into JOB_TENANT.
        String tenant = pTenant != null ? pTenant.getCode() : null;
        // Uniqueness rests on the millisecond clock. Two jobs for the same class and tenant
        // created in the same millisecond get the same key, and scheduling the second fails.
        String id = System.currentTimeMillis() + "-" + pClasse.getName();
        return new JobKey(id, tenant);
    }

    /**
     * Criar job delegate.
     *
     * @param pTenant
     * @param pClasse
     * @param pParametros
     * @return
     */
    protected JobDetail createJob(ITenant pTenant, Class<? extends IProcess> pClasse, Map<String, Object> pParametros) {
        JobKey key = createJobKey(pTenant, pClasse);

        JobDataMap parametros = new JobDataMap();
        // The class is stored by name because JobDelegate loads it with Class.forName and fetches
        // the bean by that class.
        parametros.put(JOB_CLASS, pClasse.getName());
        parametros.put(JOB_PARAMETERS, pParametros);
        // The tenant code is read back from the key group, so it matches the group the job is
        // filed under.
        parametros.put(JOB_TENANT, key.getGroup());
        // The key is always written. Its value is null without a logged-in user, which JobDelegate
        // checks before looking up the user.
        parametros.put(JOB_USER, ContextResolver.hasUser() ? ContextResolver.getUser().getEmail() : null);
        parametros.put(JOB_IDENTIFY, key.getName());

        // Every process runs through JobDelegate. The IProcess class travels only in the job data
        // and the job name.
        return JobBuilder.newJob(JobDelegate.class).usingJobData(parametros).withIdentity(key).build();
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.process.application.service.IProcessService#saveHistory(java.util.Date, java.util.Date,
     * br.com.evralor.api.process.domain.entity.ProcessStatus, java.lang.String, java.lang.String)
     */
    @Override
    public void saveHistory(Date pStartDate, Date pEndDate, ProcessStatus pStatus, String pLog, String pClazz) {
        // When called from JobDelegate, the context tenant is the one restored from JOB_TENANT.
        // The history stores that tenant's id, or null when no tenant is set.
        processHistoryRepository
                .save(new ProcessHistory(pClazz, ContextResolver.getTenant() != null ? ContextResolver.getTenant().getId() : null,
                        pStatus, pLog, pStartDate, pEndDate));
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.evralor.api.gateway.service.impl.AbstractReadOnlyServiceImpl#getReadRepository()
     */
    @SuppressWarnings("unchecked")
    @Override
    protected IReadRepository<Long, ProcessHistory> getReadRepository() {
        // Queries inherited from the read-only base service read from this repository.
        return processHistoryRepository;
    }
}
