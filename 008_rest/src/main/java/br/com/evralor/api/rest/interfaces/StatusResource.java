/*
 * Offers liveness checks that answer with HTTP 200 without calling any other component. The root
 * path returns fixed plain text. The json and text variants echo the path parameter back, either
 * inside a JSON object or in a sentence.
 */
package br.com.evralor.api.rest.interfaces;

import br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation.TenantNotRequired;
import br.com.evralor.api.rest.gateway.security.annotation.PublicService;
import br.com.evralor.api.rest.gateway.service.IResource;
import br.com.evralor.api.rest.gateway.service.impl.AbstractResource;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/status")
public class StatusResource extends AbstractResource implements IResource {
	
	private static final long serialVersionUID = -4492455588387361812L;

	/**
	 * Path GET: http://host:porta/contexto/status
	 */
	@GET
    @PublicService
	@TenantNotRequired
    @Produces(MediaType.TEXT_PLAIN)
	public Response statusOK() {        
		String result = "Status OK";        
		return Response.status(Response.Status.OK).entity(result).build();        
	}

    /**
	 * Path GET: http://host:porta/contexto/status/json/{param}
	 */
    @GET
    @PublicService
    @TenantNotRequired
    @Path("/json/{param}")
    @Produces("application/json;charset=UTF-8")
    public Response statusOKJSon(@PathParam("param") String param) {
        // Backslashes are doubled before quotes are escaped. In the reverse order, the backslash
        // added before each quote would itself be doubled. For example, a"b becomes a\"b.
        String escaped = param == null ? null : param.replace("\\", "\\\\").replace("\"", "\\\"");
        String result = "{\"param\": \"" + escaped + "\", \"status\": \"OK\"}";
        return Response.status(Response.Status.OK).entity(result).build();
    }

    /**
	 * Path GET: http://host:porta/contexto/status/text/{param}
	 */
	@GET
    @PublicService
	@TenantNotRequired
	@Path("/text/{param}")
	@Produces(MediaType.TEXT_PLAIN)
	public Response statusOKTxt(@PathParam("param") String param) {        
		// The parameter is appended exactly as received, with no escaping, because the body is
		// plain text.
		String result = "Status OK - Seu parametro é: " + param;        
		return Response.status(Response.Status.OK).entity(result).build();
	}
}
