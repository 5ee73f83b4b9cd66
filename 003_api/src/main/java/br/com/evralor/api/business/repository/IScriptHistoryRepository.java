/*
 * Gives ScriptHistory entities, keyed by Long ids, the combined read and write repository
 * operations, with no extra methods.
 */
package br.com.evralor.api.business.repository;

import br.com.evralor.api.business.model.ScriptHistory;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;

public interface IScriptHistoryRepository 
	extends 
		IReadRepository<Long, ScriptHistory>,
		IWriteRepository<Long, ScriptHistory> {}
