package br.com.evralor.example;

import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.rest.gateway.security.annotation.RoleService;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

/**
 * A resource of the tests, found by Jersey's package scan: its methods ask for grants.
 */
@Path("/roles")
public class RoleResource {

	@GET
	@Path("/admin")
	@RoleService("ADMIN")
	public String admin() {
		return ContextResolver.getUser().getEmail() + "@" + ContextResolver.getTenant().getCode();
	}

	@GET
	@Path("/auditor")
	@RoleService("AUDITOR")
	public String auditor() {
		return "never";
	}

}
