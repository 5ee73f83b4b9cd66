/*
 * Holds a command text together with a code and a description in sysscript. The three-argument
 * constructor sets every column and the getters expose them, while the id comes from
 * seq_sysscript, one value per insert.
 */
package br.com.evralor.api.business.model;

import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Stored in sysscript; there is no setter, so fields are filled by the constructor or by JPA from
 * stored rows.
 */
@EntityDoc ( label = "Script" )
@Entity
@Table ( name = "sysscript" )
@Cacheable
public class Script implements IEntity<Long>, IPlainEntity<Long, Script> {
	
	private static final long serialVersionUID = -2851713854761004608L;

	@Id
	@FieldDoc ( label = "Id" )
	@Column
	@SequenceGenerator( name = "sysscript_generator", sequenceName = "seq_sysscript" , allocationSize = 1 )
	@GeneratedValue ( generator = "sysscript_generator" )
	private Long id;
	
	@FieldDoc ( label = "Código" )
	@Column ( nullable = false, length = 255 )
	private String code;
	
	@FieldDoc ( label = "Descrição" )
	@Column ( nullable = false, length = 255 )
	private String description;
	
	// Stored as a LOB, so the command text is not held to the 255-character length of code and
	// description; it must be non-null on insert.
	@FieldDoc ( label = "Comando" )
	@Lob
	@Column ( nullable = false )
	private String command;
	
	/**
	 * Default Constructor
	 */
	@Deprecated
	public Script() {
		// Leaves code, description and command null, so such an object needs those fields filled
		// before an insert, because all three columns are non-null.
		super();
	}
	
	/**
	 * Custom Constructor
	 */
	public Script(String pCode, String pDescription, String pCommand) {
		this();
		
		this.code = pCode;
		this.description = pDescription;
		this.command = pCommand;
	}
	
	@Override
	public Long getId() {
		return this.id;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public String getCommand() {
		return this.command;
	}
	
}
