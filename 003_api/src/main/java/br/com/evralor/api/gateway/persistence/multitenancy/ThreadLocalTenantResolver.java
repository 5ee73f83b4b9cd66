/*
 * Tells Hibernate which tenant the current session uses by reading the tenant code from
 * ContextResolver. With no tenant it returns an empty string, which the connection provider treats
 * as "no database switch".
 */
package br.com.evralor.api.gateway.persistence.multitenancy;

import br.com.evralor.api.gateway.security.ContextResolver;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;

/**
 * Resolver para tenancy, recupera a tenant do seu respectivo contexto
 */
public class ThreadLocalTenantResolver implements CurrentTenantIdentifierResolver {
	@Override
	public String resolveCurrentTenantIdentifier() {
		String tenantId = "";
		if (ContextResolver.getTenant() != null) {
			tenantId = ContextResolver.getTenant().getCode();
		}
		return tenantId;
	}
	
	@Override
	public boolean validateExistingCurrentSessions() {
		// False means Hibernate does not check that an existing current session's tenant matches
		// the resolved one.
		return false;
	}
}
