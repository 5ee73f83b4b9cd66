/*
 * Joins the read and write repository contracts for ProcessHistory entities keyed by their Long
 * id.
 */
package br.com.evralor.api.process.domain.repository;

import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.process.domain.entity.ProcessHistory;

public interface IProcessHistoryRepository extends	IWriteRepository<Long, ProcessHistory>, IReadRepository<Long, ProcessHistory> {

}
