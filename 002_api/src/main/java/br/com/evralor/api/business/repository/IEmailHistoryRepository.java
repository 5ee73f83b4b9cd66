/*
 * Joins the read and write repository contracts for EmailHistory records with Long ids, adding no
 * methods.
 */
package br.com.evralor.api.business.repository;

import br.com.evralor.api.business.model.EmailHistory;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;

public interface IEmailHistoryRepository
		extends IReadRepository<Long, EmailHistory>, IWriteRepository<Long, EmailHistory> {

}
