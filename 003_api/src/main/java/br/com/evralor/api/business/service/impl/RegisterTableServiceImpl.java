/*
 * Provides CRUD for RegisterTable entries through the generic plain CRUD service. It fills in the
 * hooks that service declares: createWithMap builds an entry from a DataMap, and both repository
 * getters return the same injected repository. The register overloads skip the map and insert a
 * new entry directly through the write repository getter.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.business.repository.IRegisterTableRepository;
import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.gateway.service.impl.AbstractCrudPlainServiceImpl;

import javax.inject.Inject;

public class RegisterTableServiceImpl  extends AbstractCrudPlainServiceImpl<Long, RegisterTable, RegisterTable> implements IRegisterTableService {

    @Inject
    protected IRegisterTableRepository registerTableRepository;
    
    public RegisterTableServiceImpl() {
        super(RegisterTable.class, RegisterTable.class);
    }
    
    @Override
    protected RegisterTable createWithMap(DataMap pRegister) {
        // Reads the keys "code", "value" and "aditional", in the order the constructor takes them.
        return new RegisterTable(pRegister.getString("code"), pRegister.getString("value"), pRegister.getString("aditional"));
    }

    @Override
    protected IWriteRepository getWriteRepository() {
        return registerTableRepository;
    }

    @Override
    protected IReadRepository getReadRepository() {
        return registerTableRepository;
    }

    /**
     * Passes a null additional value, so both overloads end in the same insert.
     */
    @Override
    public void register(String pCode, String pValue) {
        register(pCode, pValue, null);
    }

    @Override
    public void register(String pCode, String pValue, String pAditional) {
        // No lookup runs first, so each call inserts a new row even when the same code is already
        // stored.
        getWriteRepository().insert(new RegisterTable(pCode, pValue, pAditional));
    }
}
