package br.com.evralor.api.process.application.service;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.service.IReadOnlyService;
import br.com.evralor.api.process.application.exception.ProcessScheduleException;
import br.com.evralor.api.process.domain.entity.ProcessHistory;
import br.com.evralor.api.process.domain.entity.ProcessInstance;
import br.com.evralor.api.process.domain.entity.ProcessStatus;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface do gerenciador de processos. Responsavel por agendar processo,
 * listar em andamento, agendados para executar.
 * <br/><br/>
 * 
 * 
 */
public interface IProcessService extends IReadOnlyService<Long, ProcessHistory> {

	/**
	 * These are the keys of the Quartz job data map. createJob writes them and JobDelegate reads
	 * them back when the job fires. JOB_CLASS holds the IProcess class name and JOB_PARAMETERS
	 * holds the caller's map, which may be null. JOB_IDENTIFY holds the generated job name.
	 */
	public final static String JOB_CLASS = "JOB_CLASS";
	/**
	 * This key is always written, but its value is null when no user was in context at scheduling
	 * time.
	 */
	public final static String JOB_USER = "JOB_USER";
	/**
	 * This holds the job group, which is the tenant code or the Quartz default group when there is
	 * no tenant.
	 */
	public final static String JOB_TENANT = "JOB_TENANT";
	public final static String JOB_PARAMETERS = "JOB_PARAMETERS";
	public final static String JOB_IDENTIFY = "JOB_IDENTIFY";

	/**
	 * Agendar o processo para certo tempo.
	 * 
	 * @param pClasse
	 * @param pData
	 * @return Data de agendamento efetuado.
	 */
	Date schedule(Class<? extends IProcess> pClasse, Date pData) throws ProcessScheduleException;

	/**
	 * Agendar o processo para executar imediatamente.
	 * 
	 * @param pClasse
	 * @return Data de agendamento efetuado.
	 */
	Date scheduleNow(Class<? extends IProcess> pClasse) throws ProcessScheduleException;

	/**
	 * Agendar o processo para certo tempo com parametros especificos.
	 * 
	 * @param pClasse
	 * @param pData
	 * @param pParametros
	 * @return Data de agendamento efetuado.
	 */
	Date schedule(Class<? extends IProcess> pClasse, Date pData, Map<String, Object> pParametros) throws ProcessScheduleException;

	/**
	 * Agendar o processo para executar imediatamente com parametros
	 * especificos.
	 * 
	 * @param pClasse
	 * @param pParametros
	 * @return Data de agendamento efetuado.
	 */
	Date scheduleNow(Class<? extends IProcess> pClasse, Map<String, Object> pParametros) throws ProcessScheduleException;

	/**
	 * Agendar o processo para executar seguindo o formato cron informado.
	 * 
	 * @param pTenant
	 * @param pClasse
	 * @param pCron
	 * @param pParametros
	 * @return Data de agendamento efetuado.
	 */
	Date scheduleCron(ITenant pTenant, Class<? extends IProcess> pClasse, String pCron, Map<String, Object> pParametros) throws ProcessScheduleException;

	/**
	 * Obter lista de processos agendados para executar.
	 * 
	 * @return Lista de processo agendados para executar.
	 */
	List<ProcessInstance> getScheduledList() throws ProcessScheduleException;

	/**
	 * Obter lista de processos agendados para executar de uma classe
	 * especifica.
	 * 
	 * @param pClasse
	 * @return Lista de processo agendados para executar de uma classe
	 *         especifica.
	 */
	List<ProcessInstance> getScheduledList(Class<? extends IProcess> pClasse) throws ProcessScheduleException;

	/**
	 * Obter lista de processos em execucao atualmente.
	 * 
	 * @return Lista de processos em execucao atualmente.
	 */
	List<ProcessInstance> getRunningList() throws ProcessScheduleException;

	/**
	 * Salvar historico de processo.
	 * 
	 * @param pStartDate
	 * @param pEndDate
	 * @param pStatus
	 * @param pLog
	 * @param pClazz
	 */
	void saveHistory(Date pStartDate, Date pEndDate, ProcessStatus pStatus, String pLog, String pClazz);
}
