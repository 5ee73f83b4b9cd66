/*
 * Persists one record of a process run: which process class ran, for which tenant, whether it
 * ended in ERROR or SUCCESS, its begin and end timestamps, a scheduled timestamp and the log text.
 * Callers build a record through the six-argument constructor. The class offers getters but no
 * setters, so a constructed record keeps the values it was given. ProcessHistoryRepositoryImpl
 * stores it in the sysprocesshistory table.
 */
package br.com.evralor.api.process.domain.entity;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldEntityIdentifier;
import br.com.evralor.api.gateway.persistence.annotation.FieldTextSearch;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

@EntityDoc(label="Histórico de processos")
@Entity
@Table(name = "sysprocesshistory")
public class ProcessHistory implements IEntity<Long> {

    private static final long serialVersionUID = 1834758125322929302L;

    /**
     * With allocationSize 1, each insert takes exactly one value from seq_sysprocesshistory, so
     * ids follow the sequence with no block gaps.
     */
    @Id
    @FieldDoc(label = "Id")
    @SequenceGenerator(allocationSize = 1, name = "sysprocesshistory_id_generator", sequenceName = "seq_sysprocesshistory")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sysprocesshistory_id_generator")
    @Column
    protected Long id;

    @FieldDoc(label = "Tenant")
    @Column(name="tenant_id")
    protected Long tenant;

    /**
     * Stored as the enum name, such as "ERROR", so renaming a ProcessStatus constant breaks rows
     * already saved.
     */
    @FieldDoc(label = "Status")
    @FieldTextSearch
    @Column(nullable = false, name = "status")
    @Enumerated(EnumType.STRING)
    protected ProcessStatus status;

    @FieldDoc(label = "Data de inicio")
    @FieldTextSearch
    @Column(name = "begin_date")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date beginDate;

    @FieldDoc(label = "Data de término")
    @FieldTextSearch
    @Column(name = "end_date")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date endDate;

    /**
     * Defaults to the moment the object is created; the six-argument constructor never overrides
     * it and there is no setter, so new records always carry their creation time.
     */
    @FieldDoc(label = "Data agendada")
    @Column(name = "scheduled_date", nullable=false)
    @Temporal(TemporalType.TIMESTAMP)
    protected Date scheduledDate = new Date();

    @FieldDoc(label = "Log")
    @FieldTextSearch
    @Column
    @Lob
    protected String log;

    @FieldDoc(label = "Classe de processo")
    @FieldEntityIdentifier(10)
    @FieldTextSearch
    @Column(name = "process_clazz", length = 255, nullable = false)
    protected String processClazz;

    /**
     * JPA optimistic-locking counter, bumped on each update and checked so that a stale copy
     * cannot overwrite newer data.
     */
    @Version
    @Column(name = "objversion")
    protected Integer version;

    @Deprecated
    public ProcessHistory() {
    }

    public ProcessHistory(String pClass, Long pTenant, ProcessStatus pStatus, String pLog, Date pDataInicio, Date pDataTermino) {
        this();
        this.tenant = pTenant;
        this.processClazz = pClass;
        this.status = pStatus;
        this.log = pLog;
        this.beginDate = pDataInicio;
        this.endDate = pDataTermino;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }
    
    public Date getScheduledDate() {
        return scheduledDate;
    }

    public String getProcessClazz() {
        return processClazz;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getLog() {
        return log;
    }

    public ProcessStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Yields the class name, " - ", then the scheduled date as epoch milliseconds; it throws
        // if scheduledDate is null.
        return this.processClazz + " - " + this.scheduledDate.getTime();
    }
}
