/*
 * Startup listener that calls getTenancys on the injected auth service at each context refresh,
 * without keeping the returned collection.
 */
package br.com.evralor.api.gateway.configuration.initializer;

import br.com.evralor.api.business.service.IAuthService;

import javax.inject.Inject;

public class TenantInitializerListener implements IInitializationListener {

	@Inject
	protected IAuthService authService;

	@Override
	public void init() {
		authService.getTenancys();
	}

}
