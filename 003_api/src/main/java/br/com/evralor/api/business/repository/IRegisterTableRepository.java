/*
 * Gives RegisterTable entities, keyed by Long ids, the combined read and write repository
 * operations, with no extra methods.
 */
package br.com.evralor.api.business.repository;

import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;

public interface IRegisterTableRepository 
	extends 
		IReadRepository<Long, RegisterTable>,
		IWriteRepository<Long, RegisterTable> {}
