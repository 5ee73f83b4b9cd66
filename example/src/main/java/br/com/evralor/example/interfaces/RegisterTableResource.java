/*
 * Exposes the register table under /registertable through AbstractCrudResource, which gets its
 * persistence from getService; here that is the injected IRegisterTableService, with Long ids.
 */
package br.com.evralor.example.interfaces;

import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.business.service.ICrudService;
import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.rest.gateway.service.impl.AbstractCrudResource;

import javax.inject.Inject;
import javax.ws.rs.Path;

/**
 * CRUD REST da tabela de registros.
 */
@Path("/registertable")
public class RegisterTableResource extends AbstractCrudResource<Long, RegisterTable> {

	private static final long serialVersionUID = -6218484378652167424L;

	@Inject
	protected IRegisterTableService registerTableService;

	@Override
	protected ICrudService<Long, RegisterTable> getService() {
		return this.registerTableService;
	}

}
