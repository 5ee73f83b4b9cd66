/*
 * Servlet filter that guards REST calls with a token. For paths not reported public, and for any
 * method but OPTIONS, it reads the Authorization header, looks the token up through IOAuthService,
 * and rejects missing, unknown or expired tokens. When a valid token's authorization code carries
 * a user id, that user goes into ContextResolver for the rest of the chain, and the finally block
 * clears it again.
 */
package br.com.evralor.api.oauth.interfaces.rest.filter;

import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.oauth.application.service.IOAuthService;
import br.com.evralor.api.oauth.domain.entity.AccessToken;
import br.com.evralor.api.web.gateway.filter.AbstractFilter;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SecurityOAuthFilter extends AbstractFilter {

    public static final String AUTHORIZARION = "Authorization";

    private static final long serialVersionUID = 5435107130993033076L;

    @Inject
    protected IAuthService authService;

    @Inject
    protected IOAuthService oauthService;

    @Override
    protected void delegateDoFilter(HttpServletRequest pRequest, HttpServletResponse pResponse, FilterChain pChain) throws IOException,
            ServletException {
        // Strips the context path plus "/service/" and re-adds a leading slash, so context "/app"
        // and URI "/app/service/auth" give "/auth", the form passed to isPublicURL.
        String requestUri = "/" + pRequest.getRequestURI().replaceFirst(pRequest.getContextPath() + "/service/", "");
        // Non-public URLs require a valid token, except for OPTIONS (preflight) requests
        if (!authService.isPublicURL(requestUri) && !pRequest.getMethod().equalsIgnoreCase("OPTIONS")) {
            String token = pRequest.getHeader(AUTHORIZARION);
            if (token == null || token.isEmpty()) {
                responseInvalidRequest(pResponse, "Requisição invalida - Não foi possivel passar pelo filtro de segurança.");
                return;
            }
            // Removes the Basic scheme word in any of three casings before the lookup, so "Basic
            // abc123" becomes "abc123".
            token = token.replaceFirst("Basic", "").replaceFirst("BASIC", "").replaceFirst("basic", "").trim();
            AccessToken accessToken = oauthService.getAccessToken(token);
            // An unknown token and an expired one get different answers: the not-authorized
            // response here, and status 419 below.
            if (accessToken == null) {
                responseNotAuth(pResponse, "Requisição não autorizada - É necessária fazer autenticação antes de prosseguir.");
                return;
            } else if (!accessToken.isValid()) {
                responseSessionExpired(pResponse, "Requisição não autorizada - Sessão expirada");
                return;
            }

            // The user id stored on the authorization code is used as an email for the lookup;
            // without one, no user is set but the request still proceeds.
            if (accessToken.getAuthorizationCode().getUserId() != null) {
                IUser user = authService.getUserByEmail(accessToken.getAuthorizationCode().getUserId());
                ContextResolver.setUser(user);
            }
        }
        try {
            pChain.doFilter(pRequest, pResponse);
        } finally {
            // Clears the user after the chain returns or throws so a later request on the same
            // thread does not inherit it.
            ContextResolver.removeUser();
        }
    }

    /**
     * Sends 419, a code the HTTP standard does not define, which this filter uses only for expired
     * tokens.
     */
    private void responseSessionExpired(HttpServletResponse pResponse, String pMessage) throws IOException {
        pResponse.sendError(419, pMessage);
    }
}
