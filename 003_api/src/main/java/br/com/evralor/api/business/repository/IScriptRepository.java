/*
 * Adds to the read and write operations for Script entities executeUpdate, executeQuery and
 * backup, which all return a String; the first two take a command string.
 */
package br.com.evralor.api.business.repository;

import br.com.evralor.api.business.model.Script;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;

public interface IScriptRepository 
	extends 
		IReadRepository<Long, Script>,
		IWriteRepository<Long, Script>{
	
	String executeUpdate( String pCommand );
	String executeQuery( String pCommand );
	String backup();
	
}
