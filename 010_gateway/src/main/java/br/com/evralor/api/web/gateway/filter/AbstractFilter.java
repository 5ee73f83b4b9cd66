/*
 * Base class for the gateway's servlet filters. doFilter casts the generic request and response to
 * their HTTP forms and hands them to the subclass's delegateDoFilter, which decides whether to
 * call the chain. By default init and destroy do nothing. The three helpers send an error response
 * with status 403, 400 or 401 and the given message.
 */
package br.com.evralor.api.web.gateway.filter;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractFilter implements Filter, Serializable {

	private static final long serialVersionUID = -7763484841149018522L;

	/**
	 * Implementations must call pChain.doFilter to let the request continue. Returning without
	 * that call ends processing at this filter.
	 */
	protected abstract void delegateDoFilter(HttpServletRequest pRequest, HttpServletResponse pResponse,
			FilterChain pChain) throws IOException, ServletException;

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(final ServletRequest pRequest, final ServletResponse pResponse, final FilterChain pChain)
			throws IOException, ServletException {

		// These casts throw ClassCastException for non-HTTP requests, so subclasses can only run
		// in an HTTP servlet container.
		final HttpServletRequest request = (HttpServletRequest) pRequest;
		final HttpServletResponse response = (HttpServletResponse) pResponse;
		delegateDoFilter(request, response, pChain);
	}

	@Override
	public void init(final FilterConfig pFilterConfig) throws ServletException {

	}

	/**
	 * sendError commits the response, so after calling any of these helpers the caller should
	 * return without writing to the response again.
	 */
	protected void responseForbiden(final HttpServletResponse pResponse, final String pMessage) throws IOException {
		pResponse.sendError(HttpServletResponse.SC_FORBIDDEN, pMessage);
	}

	protected void responseInvalidRequest(final HttpServletResponse pResponse, final String pMessage)
			throws IOException {
		pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, pMessage);
	}

	protected void responseNotAuth(final HttpServletResponse pResponse, final String pMessage) throws IOException {
		pResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, pMessage);
	}
}
