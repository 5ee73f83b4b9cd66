/*
 * Exposes read-only views of the application configuration over HTTP. The root GET returns every
 * configuration entry, but only when the caller supplies the password configured under
 * rest.envPassword. The /version GET returns the build properties. Both endpoints are marked
 * public and tenant-free.
 */
package br.com.evralor.api.rest.interfaces;

import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.business.service.exception.UnauthorizedException;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation.TenantNotRequired;
import br.com.evralor.api.rest.gateway.security.annotation.PublicService;
import br.com.evralor.api.rest.gateway.service.IResource;
import br.com.evralor.api.rest.gateway.service.impl.AbstractResource;

import java.util.Map;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/enviroment")
public class EnviromentResource extends AbstractResource implements IResource {

    @Inject
    protected IConfigHolder configHolder;

	private static final long serialVersionUID = -4492455588387361812L;

	public EnviromentResource() {
		super();
	}

	@GET
    @PublicService
	@TenantNotRequired
    @Produces(MediaType.APPLICATION_JSON)
	public ResultMap enviroment(@QueryParam("password") String pPassword) {
	    ResultMap resultMap = new ResultMap();
	    String password = configHolder.getString("rest.envPassword");
	    // Access is refused when the setting is missing or empty, not only when it differs, so a
	    // server without this setting never lists its configuration. A null pPassword fails the
	    // equals check.
	    if (password == null || password.isEmpty() || !password.equals(pPassword)) {
	        throw new UnauthorizedException("Configuration rest.envPassword not found or password invalid.");
	    }
	    // Values whose key mentions a password are masked
	    for (Map.Entry<String, Object> it : configHolder.getConfigurations().entrySet()) {
	        // The match ignores case, so a key such as db.Password is hidden as well.
	        if (!it.getKey().toLowerCase().contains("password")) {
	            resultMap.put(it.getKey(), it.getValue());
	        } else {
	            resultMap.put(it.getKey(), "***HIDDEN***");
	        }
	    }
		return resultMap;
	}

    @GET
    @Path("/version")
    @PublicService
    @TenantNotRequired
    @Produces(MediaType.APPLICATION_JSON)
    public ResultMap version() {
        ResultMap resultMap = new ResultMap();
        // The result always has these four keys, whatever values the configuration holds for them.
        resultMap.put("version", configHolder.getString("build.version"));
        resultMap.put("buildCount", configHolder.getString("build.count"));
        resultMap.put("buildDate", configHolder.getString("build.date"));
        resultMap.put("buildHostname", configHolder.getString("build.hostname"));
        return resultMap;
    }
}
