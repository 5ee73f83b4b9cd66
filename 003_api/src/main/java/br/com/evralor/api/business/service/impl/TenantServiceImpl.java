/*
 * Provides tenant CRUD through the generic plain CRUD service, typed by the ITenant interface with
 * ViewTenant as the view type. createWithMap builds concrete Tenant objects from a data map. Both
 * repository getters return the same injected tenant repository, which maps ITenant onto the
 * Tenant entity.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.Tenant;
import br.com.evralor.api.business.model.view.ViewTenant;
import br.com.evralor.api.business.repository.ITenantRepository;
import br.com.evralor.api.business.service.ITenantService;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.gateway.service.impl.AbstractCrudPlainServiceImpl;

import javax.inject.Inject;

/**
 * Implementação do CRUD do Tenant.
 *
 */
public class TenantServiceImpl extends AbstractCrudPlainServiceImpl<Long, ITenant, ViewTenant> implements ITenantService {

    @Inject
    protected ITenantRepository tenantRepository;
    
    public TenantServiceImpl() {
        super(ITenant.class, ViewTenant.class);
    }
    
    /**
     * Narrows the return type to Tenant. The map keys are name, description, domain and code,
     * passed in the order the constructor takes them.
     */
    @Override
    protected Tenant createWithMap(DataMap pRegister) {
        return new Tenant(pRegister.getString("name"), pRegister.getString("description"), pRegister.getString("domain"), pRegister.getString("code"));
    }

    @Override
    protected IWriteRepository getWriteRepository() {
        return tenantRepository;
    }

    @Override
    protected IReadRepository getReadRepository() {
        return tenantRepository;
    }
}
