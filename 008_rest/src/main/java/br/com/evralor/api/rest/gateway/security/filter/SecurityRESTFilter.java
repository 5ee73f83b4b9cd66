package br.com.evralor.api.rest.gateway.security.filter;

import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.web.gateway.filter.AbstractFilter;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SecurityRESTFilter extends AbstractFilter {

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
    }

    /**
     * @param pResponse
     * @param pMessage
     */
    private void responseSessionExpired(final HttpServletResponse pResponse, final String pMessage) throws IOException {
        pResponse.sendError(419, pMessage);
    }
}
