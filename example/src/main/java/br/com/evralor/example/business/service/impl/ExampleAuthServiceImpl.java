/*
 * Sessions for the example, built on AuthServiceImpl. Logins, password resets and user lookups go
 * to the injected user service, and tenants are read from ITenantRepository into the shared tenant
 * cache.
 */
package br.com.evralor.example.business.service.impl;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.repository.ITenantRepository;
import br.com.evralor.api.business.service.impl.AuthServiceImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

/**
 * Sessoes do exemplo: usuarios do ExampleUserServiceImpl e tenants da base principal.
 */
public class ExampleAuthServiceImpl extends AuthServiceImpl {

	private static final long serialVersionUID = 6417212006693316434L;

	@Inject
	protected ITenantRepository tenantRepository;

	@Override
	protected void init() {
		// These are matched as prefixes, so "/auth" also makes "/auth/forgot" public.
		this.publicUrls.addAll(Arrays.asList("/auth", "/status", "/enviroment", "/error"));
	}

	@Override
	protected IUser authDelegate(String pEmail, String pPassword, String pSessionId, String pIP, String pUserAgent,
			Map<String, String> pSessionInfo) {
		return this.userService.auth(pEmail, pPassword);
	}

	@Override
	public boolean forgot(String pEmail, String pSessionId, String pIP) {
		return this.userService.forgot(pEmail);
	}

	@Override
	public IUser getUserByEmail(String pEmail) {
		// The cast needs the user service to be an ExampleUserServiceImpl, which is the class
		// ExampleConfiguration creates.
		return ((ExampleUserServiceImpl) this.userService).getUser(pEmail);
	}

	/**
	 * Carrega os tenants cadastrados no cache, onde getTenant os encontra.
	 */
	@Override
	public Collection<ITenant> getTenancys() {
		// This runs on every call, and tenants are put by code, so a repeated code replaces the
		// earlier entry; nothing is removed from the cache here.
		for (ITenant tenant : this.tenantRepository.findAll()) {
			tenancyCache.put(tenant.getCode(), tenant);
		}
		return super.getTenancys();
	}

}
