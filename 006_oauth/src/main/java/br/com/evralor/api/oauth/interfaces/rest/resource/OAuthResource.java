/*
 * JAX-RS endpoints under /auth for login, password reset, service metadata and the tenant list.
 * Login and reset parse a JSON body with ConvertUtils, set the tenant in ContextResolver when a
 * tenantCode is given, and then delegate to IAuthService. Login returns the user, the current and
 * available tenants, and the session values produced during authentication. Failures are reported
 * by throwing exceptions rather than by filling the ResultMap. The login, reset and tenants
 * endpoints are marked public and tenant-free, so they can be reached before a token or tenant
 * exists.
 */
package br.com.evralor.api.oauth.interfaces.rest.resource;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.business.model.ServiceMetadata;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.business.service.exception.EntityNotFoundException;
import br.com.evralor.api.business.service.exception.RequiredFieldException;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.gateway.util.ConvertUtils;
import br.com.evralor.api.oauth.application.service.exception.LoginFailException;
import br.com.evralor.api.oauth.interfaces.rest.resource.assembler.AssemblerTenant;
import br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation.TenantNotRequired;
import br.com.evralor.api.rest.gateway.security.annotation.PublicService;
import br.com.evralor.api.rest.gateway.service.IResource;
import br.com.evralor.api.rest.gateway.utils.RestUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

@Path("/auth")
public class OAuthResource implements IResource {

    private static final long serialVersionUID = 7957758637455762355L;

    @Inject
    private IAuthService authService;

    @POST
    @PublicService
    @TenantNotRequired
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public ResultMap auth(String pBody, @Context HttpServletRequest pRequest) throws IOException {
        ResultMap result = new ResultMap();
        DataMap<?> parameters = ConvertUtils.deserializeJSON(pBody);
        String email = (String) parameters.get("email");
        String senha = (String) parameters.get("password");
        String tenantCode = (String) parameters.get("tenantCode");
        // The tenant is set before authentication so that the later auth call and
        // ContextResolver.getTenant() see it; a blank code leaves the context tenant as it was.
        if (tenantCode != null && !tenantCode.isEmpty()) {
            ContextResolver.setTenant(authService.getTenant(tenantCode));
        }
        if (email == null || email.isEmpty() || senha == null || senha.isEmpty()) {
            throw new RequiredFieldException(new String[] { "email", "senha" });
        } else {
            email = email.toLowerCase();
        }
        if (result.isSuccess()) {
            // authService.auth fills this map as an output parameter; its sessionId and
            // sessionCode entries are copied into the response after a successful login.
            Map<String, String> sessionInfos = new HashMap<String, String>();
            String userAgent = pRequest.getHeader("User-Agent");
            IUser user = authService.auth(email, senha, "REST", pRequest.getRemoteAddr(), userAgent, sessionInfos);
            // An unknown email and a wrong password give the same LoginFailException, so the
            // answer does not tell which accounts exist.
            if (user == null) {
                throw new LoginFailException("Usuario ou Senha invalido. " + "Email: " + email);
            }
            result.put("user", user);
            // Reads the tenant back from ContextResolver, so it reflects tenantCode when one was
            // given and otherwise whatever the context already holds.
            result.put("tenant", new AssemblerTenant().assembler(ContextResolver.getTenant()));
            result.put("tenants", new AssemblerTenant().assembler(authService.getTenancys()));
            // The session id is returned under the key Authorization, the same name as the header
            // SecurityOAuthFilter reads.
            result.put("Authorization", sessionInfos.get("sessionId"));
            result.put("Session-Code", sessionInfos.get("sessionCode"));
            // Server time in epoch milliseconds, sent as a string.
            result.put("Session-Timestamp", "" + System.currentTimeMillis());
        }
        return result;
    }

    @Path("/forgot")
    @POST
    @PublicService
    @TenantNotRequired
    @Consumes({ "application/json;charset=UTF-8" })
    @Produces({ "application/json;charset=UTF-8" })
    public Map<String, Object> forgot(String pBody, @Context HttpServletRequest pRequest) {
        ResultMap result = new ResultMap();
        DataMap<?> parameters = ConvertUtils.deserializeJSON(pBody);
        String email = (String) parameters.get("email");
        String tenantCode = (String) parameters.get("tenantCode");
        if (tenantCode != null && !tenantCode.isEmpty()) {
            ContextResolver.setTenant(authService.getTenant(tenantCode));
        }
        if (email == null || email.isEmpty()) {
            throw new RequiredFieldException(new String[] { "email" });
        }
        if (!result.hasErrors()) {
            if (!authService.forgot(email, "Stateless", pRequest.getRemoteAddr())) {
                throw new EntityNotFoundException(email);
            }
            result.put("success", true);
            result.put("message", "Senha enviada por email.");
        }
        return result;
    }

    @OPTIONS
    @Produces("application/json;charset=UTF-8")
    public ResultMap metadataOptions() {
        ResultMap resultMap = new ResultMap();
        ServiceMetadata metadata = RestUtil.describeServices(this.getClass());
        resultMap.put("metadata", metadata);
        return resultMap;
    }

    @Path("/metadata")
    @GET
    @Produces("application/json;charset=UTF-8")
    public ResultMap metadataGet() {
        ResultMap resultMap = new ResultMap();
        ServiceMetadata metadata = RestUtil.describeServices(this.getClass());
        resultMap.put("metadata", metadata);
        return resultMap;
    }

    @Path("/tenants")
    @GET
    @PublicService
    @TenantNotRequired
    @Produces("application/json;charset=UTF-8")
    public Collection<ITenant> tenants() {
        return authService.getTenancys();
    }
}
