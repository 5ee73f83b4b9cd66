package br.com.evralor.api.process.domain.entity;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.ITO;

import java.util.Comparator;
import java.util.Date;

/**
 * Classe de representação de instâncias de processo.
 * 
 */
public class ProcessInstance implements IEntity<String>, ITO, Comparator<ProcessInstance> {

    private static final long serialVersionUID = -1161041268113352759L;
    
    /**
     * Final with no setter, so only the constructor sets it.
     */
    private final Date nextDate;
	/**
	 * O nome do processo
	 */
    private String process;
    
    /**
     * O tenant do processo
     */
    private String tenant;
    
    /**
     * A classe correspondente ao processo
     */
    private Class<?> clazz;
    
    /**
     * A pk da informação do processo
     */
	private String pid;
	
	/**
	 * A data agendada para o processo
	 */
    private Date scheduledDate;
   
    /**
     * Construtor padrão da classe.
     * 
     * @param pProcesso o nome do processo
     * @param pGrupo o tenant do processo
     * @param pClasse a classe correspondente ao processo
     * @param pProcessoId a pk da informação do processo
     * @param pDataAgendada a data agendada
     * @param pDataProxima a data da próxima execução
     */
    public ProcessInstance(String pProcesso, String pGrupo, Class<?> pClasse, String pProcessoId, Date pDataAgendada, Date pDataProxima) {
    	process = pProcesso;
    	tenant = pGrupo;
        clazz = pClasse;
        pid = pProcessoId;
        scheduledDate = pDataAgendada;
        nextDate = pDataProxima;
    }

    /**
     * Orders by process name, then by scheduled date. The receiver is ignored, and a null argument
     * makes the pair compare as equal.
     */
    @Override
    public int compare(ProcessInstance pProcessoA, ProcessInstance pProcessoB) {
        int resultado = 0;

        if ((pProcessoA != null) && (pProcessoB != null)) {
            // Both process names must be non-null, or this throws NullPointerException.
            resultado = pProcessoA.getProcesso().compareTo(pProcessoB.getProcesso());
    
            if (resultado == 0) {
                if ((pProcessoA.getDataAgendada() != null) && (pProcessoB.getDataAgendada() != null)) {
                    resultado = pProcessoA.getDataAgendada().compareTo(pProcessoB.getDataAgendada());
                } else if (pProcessoA.getDataAgendada() != null) {
                    // An instance with a scheduled date sorts after one without.
                    resultado = 1;
                } else if (pProcessoB.getDataAgendada() != null) {
                    resultado = -1;
                }
            }
        }
        
        return resultado;
    }
    
    /**
     * Método que obtém a classe correspondente ao processo
     * @return a classe correspondente ao processo
     */
    public Class<?> getClasse() {
        return clazz;
    }

    /**
     * Método que define a classe correspondente ao processo.
     * @param classe a classe correspondente ao processo
     */
    public void setClasse(Class<?> classe) {
        this.clazz = classe;
    }

    /**
     * Método que retorna o nome da classe correspondente ao processo.
     * @return o nome da classe correspondente ao processo
     */
    public String getClasseNome() {
        // Throws NullPointerException if no class was given.
        return clazz.getName();
    }

    /**
     * Método que retorna a data do disparo agendada para o processo.
     * @return a data do disparo agendada para o processo
     */
    public Date getDataAgendada() {
        return scheduledDate;
    }

    /**
     * Método que define a data do disparo agendado para o processo.
     * @param dataAgendada a data do disparo agendada para o processo
     */
    public void setDataAgendada(Date dataAgendada) {
        this.scheduledDate = dataAgendada;
    }
    
    
	/**
	 * @return the dataProxima
	 */
	public Date getDataProxima() {
		return nextDate;
	}

	/**
     * Método que obtém o tenant do processo.
     * @return o tenant do processo
     */
    public String getGrupo() {
        return tenant;
    }

    /**
     * Método que define o tenant do processo.
     * @param grupo o tenant do processo
     */
    public void setGrupo(String grupo) {
        this.tenant = grupo;
    }

    /**
     * Método que obtém o nome do processo.
     * @return o nome do processo
     */
    public String getProcesso() {
        return process;
    }

    /**
     * Método que define o nome do processo.
     * @param processo o nome do processo
     */
    public void setProcesso(String processo) {
        this.process = processo;
    }

    /**
     * Método que obtém a PK da informação do processo.
     * @return a PK da informação do processo
     */
    public String getProcessoId() {
        return pid;
    }

    /**
     * Método que define a PK da informação do processo.
     * @param processoId a PK da informação do processo
     */
    public void setProcessoId(String processoId) {
        this.pid = processoId;
    }

    @Override
    public String getId() {
        // Joins pid and tenant, so pid "42" with tenant "7" gives "42@7". A null part shows as the
        // text "null".
        return pid + "@" + tenant;
    }
    
}
