/*
 * Records one command text with a timestamp in sysscripthistory. The date field initializer stamps
 * the current time on every construction, and the one-argument constructor adds the command.
 */
package br.com.evralor.api.business.model;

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

@Entity
@Table ( name = "sysscripthistory" )
@Cacheable
public class ScriptHistory implements IEntity<Long> {
	
	private static final long serialVersionUID = -2851713854761004608L;

	@Id
	@Column 
	@SequenceGenerator( name = "sysscripthistory_generator", sequenceName = "seq_sysscripthistory" , allocationSize = 1 )
	@GeneratedValue ( generator = "sysscripthistory_generator" )
	private Long id;
	
	// Initialized at the declaration rather than in a constructor, so both constructors get it;
	// for rows loaded by JPA the stored value replaces it.
	@Column ( name = "date_" )
	@Temporal ( TemporalType.TIMESTAMP )
	private Date date = new Date();
	
	@Lob
	@Column ( nullable = false )
	private String command;
	
	/**
	 * Default Constructor
	 */
	public ScriptHistory() {
		super();
	}
	
	
	public ScriptHistory( String pCommand ) {
		this();
		
		this.command = pCommand;
	}

	@Override
	public Long getId() {
		return this.id;
	}
	
	public Date getDate() {
		return this.date;
	}
	
	public String getCommand() {
		return this.command;
	}
	
}
