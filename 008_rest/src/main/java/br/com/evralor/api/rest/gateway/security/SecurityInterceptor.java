/*
 * Enforces tenant, session and role rules on each JAX-RS request around the matched resource
 * method, and decorates every response. The request filter reads the method's annotations: unless
 * it carries TenantNotRequired, it resolves the tenant from the Tenant-Code header. Unless it
 * carries PublicService, it then validates the Authorization token against the caller's IP and
 * user agent and stores the user. For RoleService methods it also checks the user's grants for the
 * current tenant. ContextResolver carries tenant and user between the two filters: the request
 * filter fills it, and the response filter, or any rejection path that clears it, empties it.
 */
package br.com.evralor.api.rest.gateway.security;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation.TenantNotRequired;
import br.com.evralor.api.rest.gateway.security.annotation.PublicService;
import br.com.evralor.api.rest.gateway.security.annotation.RoleService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

@Provider
public class SecurityInterceptor implements ContainerRequestFilter, ContainerResponseFilter {

    /**
     * Supplies the matched resource method whose annotations drive every check; it is null when no
     * resource method matched the request.
     */
    @Context
    protected ResourceInfo resourceInfo;

    @Inject
    protected IAuthService authService;

    @Inject
    protected IConfigHolder configHolder;

    /**
     * Used only for the caller's remote address, which feeds both the token check and the X-IP
     * response header.
     */
    @Context
    private HttpServletRequest httpServletRequest;

    /**
     * Runs after the resource method. It echoes the request's Authorization header, stamps the
     * server time in milliseconds, and adds the user agent, IP and a version string joined from
     * two config keys, e.g. "1.4 / 210".
     */
    @Override
    public void filter(final ContainerRequestContext pRequest, final ContainerResponseContext pResponse) throws IOException {
        pResponse.getHeaders().add("Authorization", pRequest.getHeaderString("Authorization"));
        pResponse.getHeaders().add("Session-Timestamp", "" + System.currentTimeMillis());

        String ip = httpServletRequest.getRemoteAddr();
        String userAgent = pRequest.getHeaderString("User-Agent");

        pResponse.getHeaders().add("X-USER-AGENT", userAgent);
        pResponse.getHeaders().add("X-IP", ip);
        pResponse.getHeaders().add("X-VERSION", configHolder.getString("build.version") + " / " + configHolder.getString("build.number"));

        //Zera user e tenant para por fim ao contexto disponivel
        ContextResolver.removeUser();
        // Clearing here ends the context that the request filter set for a request that went
        // through.
        ContextResolver.removeTenant();
    }

    @Override
    public void filter(final ContainerRequestContext pRequest) throws IOException {
        // A null method means no resource matched. Both that case and OPTIONS preflight requests
        // pass with no tenant or token checks.
        Method method = resourceInfo.getResourceMethod();

        //Esquiva pedidos sem metodo de recurso e pedidos OPTIONS

        if ((method == null) || pRequest.getMethod().equals("OPTIONS")) {

            return;
        }

        //Checa se tenant e necessaria
        if (!method.isAnnotationPresent(TenantNotRequired.class)) {
            //Captura o Tenant informado
            String tenantCode = pRequest.getHeaderString("Tenant-Code");
            //Encontra o tenant pelo codigo

            ITenant iTenant = authService.getTenant(tenantCode);

            // getTenant receives the raw header, which is null when the header is absent. Any null
            // result rejects the request with 401.
            if (iTenant == null) {
                pRequest.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity("Não autorizado - Tenant não informada").build());
                //Zera user e tenant para por fim ao contexto disponivel
                ContextResolver.removeTenant();
                ContextResolver.removeUser();
                return;
            } else {
                // The tenant is stored before the token check so the role check below can read its
                // code.
                ContextResolver.setTenant(iTenant);
            }
        }

        //Checa se servico é restrito a sessao, valida os acessos do usuario
        if (!method.isAnnotationPresent(PublicService.class)) {
            //Fetch as credenciais de autorizacao da requisicao
            String authorization = pRequest.getHeaderString("Authorization");
            //Nao permite requisicoes sem authorization
            if ((authorization == null) || authorization.isEmpty()) {
                // A missing or empty Authorization header is rejected before authService is
                // consulted.
                pRequest.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity("Não autorizado - Token nao informado").build());
                //Zera user e tenant para por fim ao contexto disponivel
                ContextResolver.removeTenant();
                ContextResolver.removeUser();
                return;
            }
            //Normaliza a string do authorization
            authorization = authorization.replace("Basic", "");
            // With the line above and the next two, this strips every occurrence of three casings
            // of "Basic" and all spaces, e.g. "Basic abc123" becomes "abc123".
            authorization = authorization.replace("basic", "");
            authorization = authorization.replace("BASIC", "");
            authorization = authorization.replace(" ", "");
            authorization = authorization.trim();

            // The token is validated together with the caller's IP and user agent.
            String ip = httpServletRequest.getRemoteAddr();
            String userAgent = pRequest.getHeaderString("User-Agent");
            //Verifica se token é válido

            if (!authService.isAuth(authorization, ip, userAgent)) {
                // A failed check on a session that exists but has expired gets its own message.
                // Every other failure is reported as a required login.
                if (authService.sessionExists(authorization) && authService.sessionExpired(authorization)) {
                    pRequest.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity("Não autorizado - Sessão expirada").build());
                    return;
                }

                pRequest.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity("Não autorizado - Login necessário").build());
                //Zera user e tenant para por fim ao contexto disponivel
                ContextResolver.removeTenant();
                ContextResolver.removeUser();
                return;
            }

            // The user is stored only after a successful check, so the resource method and the
            // role check can read it.
            IUser user = authService.getUser(authorization);
            ContextResolver.setUser(user);

            if (method.isAnnotationPresent(RoleService.class)) {
                String role = method.getAnnotation(RoleService.class).value();

                // When no tenant was set, for example on a TenantNotRequired method, grants are
                // looked up under the empty-string key.
                String code = ContextResolver.hasTenant() ? ContextResolver.getTenant().getCode() : "";

                Set<String> grants = user.getGrantsForTenancy().get(code);

                // A missing grant set or a missing role yields 403 with no body.
                if ((grants == null) || !grants.contains(role)) {
                    pRequest.abortWith(Response.status(Response.Status.FORBIDDEN).build());
                    //Zera user e tenant para por fim ao contexto disponivel
                    ContextResolver.removeTenant();
                    ContextResolver.removeUser();
                    return;
                }
            }
        }
    }
}
