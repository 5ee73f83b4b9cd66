/*
 * Stores tenants through the ITenant interface while pointing the generic repository at the
 * concrete Tenant entity.
 */
package br.com.evralor.api.business.repository.impl;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.Tenant;
import br.com.evralor.api.business.repository.ITenantRepository;
import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;

import java.util.List;

import javax.persistence.Query;

public class TenantRepositoryImpl extends WriteRepositoryImpl<Long, ITenant> implements ITenantRepository {

    private static final long serialVersionUID = 291905164680847577L;

    public TenantRepositoryImpl() {
        super(ITenant.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ITenant> findAll() {
        // The JPQL must name the mapped Tenant entity, not the interface. Ordering by id keeps the
        // list in the same order between calls.
        Query query = entityManager.createQuery("select object(o) from Tenant o order by o.id");
        return query.getResultList();
    }
    
    /**
     * Both hooks report Tenant instead of the ITenant class given to the constructor.
     */
    @Override
    protected String getClassName() {
        return Tenant.class.getSimpleName();
    }
    
    @Override
    protected Class<?> getClassType() {
        return Tenant.class;
    }
}
