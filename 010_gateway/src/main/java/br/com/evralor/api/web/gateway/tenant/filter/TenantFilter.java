/*
 * Looks up the tenant named in the Tenant-Code header through the injected auth service and stores
 * it in ContextResolver for the rest of the request. It answers 400 when the code matches no
 * tenant. Requests without the header pass on with no tenant set.
 */
package br.com.evralor.api.web.gateway.tenant.filter;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.web.gateway.filter.AbstractFilter;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TenantFilter extends AbstractFilter {

	private static final long serialVersionUID = -5565245744421669887L;

	@Inject
	protected IAuthService authService;

	@Override
	protected void delegateDoFilter(HttpServletRequest pRequest, HttpServletResponse pResponse, FilterChain pChain)
			throws IOException, ServletException {
		final String tenantCode = pRequest.getHeader("Tenant-Code");

		if (tenantCode != null && !tenantCode.isEmpty()) {
			final ITenant iTenant = authService.getTenant(tenantCode);

			if (iTenant == null) {
				responseInvalidRequest(pResponse, "Requisição Invalida - Tenant não existe.");
				return;
			}

			ContextResolver.setTenant(iTenant);
		}

		// removeTenant runs in finally, so the tenant is cleared after every request, including
		// requests that throw and requests that never set one.
		try {
			pChain.doFilter(pRequest, pResponse);
		} finally {
			ContextResolver.removeTenant();
		}
	}

}
