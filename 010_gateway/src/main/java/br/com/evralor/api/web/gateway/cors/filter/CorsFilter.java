/*
 * Checks each request's Origin header against an allow list read from the URLS init parameter and
 * rejects unlisted origins with status 400. Accepted requests with an Origin get CORS response
 * headers that echo that origin, and are then passed down the chain. init must run before
 * filtering starts. Until it does, the list is empty and no origin is checked.
 */
package br.com.evralor.api.web.gateway.cors.filter;

import br.com.evralor.api.web.gateway.filter.AbstractFilter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CorsFilter extends AbstractFilter {

	public static final String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";

	public static final String ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods";

	public static final String ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";

	public static final String ORIGIN = "Origin";

	private static final long serialVersionUID = 7780644620813654621L;

	/**
	 * Filled only by init. While it stays empty, origin checking is turned off and every origin is
	 * accepted.
	 */
	protected Set<String> allowsDomains = new HashSet<String>();

	@Override
	public void delegateDoFilter(HttpServletRequest pRequest, HttpServletResponse pResponse, FilterChain pChain)
			throws IOException, ServletException {

		final String origin = pRequest.getHeader(CorsFilter.ORIGIN);

		// The check is skipped when no list is configured or the request sends no Origin, so calls
		// without that header pass straight through.
		if (!allowsDomains.isEmpty() && origin != null && !origin.isEmpty()) {

			boolean locate = false;

			for (final String allow : allowsDomains) {
				if (allow.equals(origin) || allow.startsWith(origin + "/")) {
					locate = true;
					break;
				}
			}

			if (!locate) {
				// Sends a 400 error and returns without calling the chain, so the request stops at
				// this filter.
				responseInvalidRequest(pResponse, "Requisição invalida - URL de origem não autorizada.");
				return;
			}

		}

		// CORS headers are added only when an Origin was sent. They are set before the chain runs,
		// so they are in place before downstream code writes the response.
		if (origin != null) {
			pResponse.addHeader(CorsFilter.ACCESS_CONTROL_ALLOW_ORIGIN, (origin != null) ? origin : "*");
			pResponse.addHeader(CorsFilter.ACCESS_CONTROL_ALLOW_METHODS, "GET, POST, DELETE, PUT, OPTIONS");
			pResponse.addHeader(CorsFilter.ACCESS_CONTROL_ALLOW_HEADERS,
					"Content-Type, Access-Control-Allow-Headers, Authorization, X-Requested-With, Session-Id, Session-Timestamp, Session-Code, Client-Id, Client-Secret, Tenant-Code, Access-Control-Allow-Methods, Access-Control-Allow-Origin");
		}

		pChain.doFilter(pRequest, pResponse);
	}

	@Override
	public void init(final FilterConfig pFilterConfig) throws ServletException {
		super.init(pFilterConfig);

		final String textUrls = pFilterConfig.getInitParameter("URLS");

		if (textUrls != null && !textUrls.isEmpty()) {

			final String[] urls = textUrls.split(";");

			for (final String url : urls) {
				allowsDomains.add(url);
			}
		}

	}
}
