/*
 * Servlet filter that guards every non-public REST URL by requiring an existing, unexpired session
 * named in the Authorization header. The request path has the context path and REST service prefix
 * removed, and that path is checked with authService.isPublicURL. The user for that session is
 * placed in ContextResolver for the rest of the filter chain and removed afterwards. Rejections
 * stop the chain and write an error response through the inherited helpers or the 419 helper
 * below.
 */
package br.com.evralor.api.rest.gateway.security.filter;

import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.rest.gateway.service.IResource;
import br.com.evralor.api.web.gateway.filter.AbstractFilter;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SecurityRESTFilter extends AbstractFilter {

    /**
     * SESSION_ID names the header that carries the session token read below.
     */
    public static final String SESSION_ID      = "Authorization";
    public static final String SESSION_TIMESTAMP      = "Session-Timestamp";
    public static final String SESSION_CODE    = "Session-Code";
    public static final String CLIENT_ID       = "Client-Id";
    public static final String CLIENT_SECRET   = "Client-Secret";
    private static final long serialVersionUID = 5435107130993033076L;

    @Inject
    private IAuthService       authService;

    /*
     * (non-Javadoc)
     * 
     * @see br.com.evralor.api.web.gateway.filter.AbstractFilter#delegateDoFilter(javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse, javax.servlet.FilterChain)
     */
    @Override
    protected void delegateDoFilter(final HttpServletRequest pRequest, final HttpServletResponse pResponse, final FilterChain pChain) throws IOException, ServletException {
        // Public URLs are matched on the service path, e.g. "/app/service/auth" with context "/app" becomes "/auth".
        String requestUri = "/" + pRequest.getRequestURI().replaceFirst(pRequest.getContextPath() + IResource.REST_SERVICE_PREFIX, "");
        // OPTIONS requests skip the session check on any URL, public or not.
        if (!authService.isPublicURL(requestUri) && !pRequest.getMethod().equalsIgnoreCase("OPTIONS")) {
            String sessionId = pRequest.getHeader(SESSION_ID);
            if (sessionId == null || sessionId.isEmpty()) {
                responseInvalidRequest(pResponse, "Requisição invalida - Não foi possivel passar pelo filtro de segurança.");
                return;
            }
            // replaceFirst removes only the first occurrence of each casing before trimming, e.g.
            // "Basic abc" becomes "abc".
            sessionId = sessionId.replaceFirst("Basic", "").replaceFirst("BASIC", "").replaceFirst("basic", "").trim();
            // A missing session is reported as not authenticated. An existing but expired session
            // gets the separate 419 response.
            if (!authService.sessionExists(sessionId)) {
                responseNotAuth(pResponse, "Requisição não autorizada - É necessária fazer autenticação antes de prosseguir.");
                return;
            } else if (authService.sessionExpired(sessionId)) {
                responseSessionExpired(pResponse, "Requisição não autorizada - Sessão expirada");
                return;
            }
            ContextResolver.setUser(authService.getUser(sessionId));
        }
        // The finally block removes the user even when a later filter or the resource throws.
        try {
            pChain.doFilter(pRequest, pResponse);
        } finally {
            ContextResolver.removeUser();
        }
    }

    /**
     * @param pResponse
     * @param pMessage
     */
    private void responseSessionExpired(final HttpServletResponse pResponse, final String pMessage) throws IOException {
        // Status 419 lets clients tell an expired session apart from the other rejections.
        pResponse.sendError(419, pMessage);
    }
}
