package br.com.evralor.api.process.application.service;

/**
 * Interface para todos os processos que devem ser agendados na subida do
 * sistema.
 * 
 * 
 */
public interface IScheduledProcess extends IProcess {

    /**
     * Obter o nome do esquema que deve ser usado para agendamento.
     * @return
     */
    public String getSchedulerName();

    /**
     * Obter o cron para execução do processo.
     * @return
     */
    public String getCron();

}
