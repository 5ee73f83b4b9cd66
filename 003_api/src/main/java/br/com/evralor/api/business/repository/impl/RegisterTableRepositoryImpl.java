/*
 * Persists RegisterTable entries for RegisterTableServiceImpl. The constructor hands the entity
 * class to the generic write repository base, and this class adds or overrides no operation, so
 * all of its behaviour comes from that base.
 */
package br.com.evralor.api.business.repository.impl;

import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.business.repository.IRegisterTableRepository;
import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import javax.inject.Inject;

public class RegisterTableRepositoryImpl extends WriteRepositoryImpl<Long, RegisterTable> implements IRegisterTableRepository {

    private static final long serialVersionUID = 5962738414564593753L;
    
    @Inject
    protected IConfigHolder configHolder;
    
    public RegisterTableRepositoryImpl() {
        super(RegisterTable.class);
    }
}
