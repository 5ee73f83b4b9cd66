/*
 * Persists a timestamped record of a code, a large text value and an optional extra text in
 * sysregistertable. The three-argument constructor is the only code that sets fields, and it also
 * stamps the creation time; the getters only read values back.
 */
package br.com.evralor.api.business.model;

import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@EntityDoc ( label = "Tabela de Registros" )
@Entity
@Table ( name = "sysregistertable" )
@Cacheable
public class RegisterTable implements IEntity<Long>, IPlainEntity<Long, RegisterTable> {
	
	private static final long serialVersionUID = -2851713854761004608L;

	// Stays null until the entity is persisted; allocationSize 1 makes each insert draw exactly
	// one value from seq_sysregistertable.
	@Id
	@FieldDoc ( label = "Id" )
	@Column
	@SequenceGenerator( name = "sysregistertable_generator", sequenceName = "seq_sysregistertable" , allocationSize = 1 )
	@GeneratedValue ( generator = "sysregistertable_generator" )
	private Long id;
	
	@FieldDoc ( label = "Código" )
	@Column ( nullable = false, length = 255 )
	private String code;
	
	@FieldDoc ( label = "Valor" )
	@Lob
	@Column ( nullable = false )
	private String value;
	
	@FieldDoc ( label = "Adicional" )
	@Column ( length = 255 )
	private String aditional;
	
	// Set to the current time by the three-argument constructor, stored in column date_, and
	// required on insert.
	@FieldDoc ( label = "Data Registro" )
	@Temporal ( TemporalType.TIMESTAMP )
	@Column ( nullable = false, name = "date_" )
	private Date dateCreated;
	
	/**
	 * Default Constructor
	 */
	@Deprecated
	public RegisterTable() {
		// An object built only through this constructor has every field null, including
		// dateCreated, until JPA fills it from a stored row.
		super();
	}
	
	/**
	 * Custom Constructor
	 */
	public RegisterTable(String pCode, String pValue, String pAditional) {
		this();
		
		this.code = pCode;
		this.value = pValue;
		this.aditional = pAditional;
		this.dateCreated = new Date();
	}
	
	@Override
	public Long getId() {
		return this.id;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String getAditional() {
		return this.aditional;
	}
	
	public Date getDateCreated() {
		return this.dateCreated;
	}
	
}
