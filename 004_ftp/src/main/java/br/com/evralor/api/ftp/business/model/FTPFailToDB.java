/*
 * JPA entity for table sysftpfail, holding the target name and raw bytes of a file that
 * FTPServiceImpl could not upload. Entity id and name are optional context columns, and the id is
 * drawn from sequence seq_spxfiletemp.
 */
package br.com.evralor.api.ftp.business.model;

import br.com.evralor.api.business.model.IEntity;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "sysftpfail")
public class FTPFailToDB implements IEntity<Long> {

	/**
	 * Assigned by the persistence provider on insert; allocationSize 1 draws one sequence value
	 * per row, and the id stays null until then.
	 */
	@Id
	@SequenceGenerator(sequenceName = "seq_spxfiletemp", allocationSize = 1, name = "spxfiletemp_generator")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "spxfiletemp_generator")
	@Column
	protected Long id;

	@Column(name = "entity_id")
	protected Long entityId;

	@Column(name = "entity_name")
	protected String entityName;

	@Column(name = "file_name")
	protected String fileName;

	/**
	 * LAZY on a basic field is only a hint, so the bytes may not be loaded until getFile is
	 * called.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Lob
	@Column
	protected byte[] file;

	public FTPFailToDB() {
	}

	public FTPFailToDB(Long pEntityId, String pEntityName, String pFileName, byte[] pFile) {
		this.entityId = pEntityId;
		this.entityName = pEntityName;
		this.fileName = pFileName;
		this.file = pFile;
	}

	@Override
	public Long getId() {
		return id;
	}

	public Long getEntityId() {
		return entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Returns the array held by the entity itself, not a copy.
	 */
	public byte[] getFile() {
		return file;
	}

}
