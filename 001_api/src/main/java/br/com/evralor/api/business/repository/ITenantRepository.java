/*
 * Tenant persistence contract keyed by Long that joins the read and write repository operations
 * and adds a listing of every stored tenant.
 */
package br.com.evralor.api.business.repository;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;

import java.util.List;

public interface ITenantRepository extends IReadRepository<Long, ITenant>, IWriteRepository<Long, ITenant> {
	List<ITenant> findAll();
}
