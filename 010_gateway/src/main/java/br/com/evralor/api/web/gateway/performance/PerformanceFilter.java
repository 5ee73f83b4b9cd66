/*
 * Logs the start time, end time and elapsed milliseconds of each request that passes through. Both
 * lines carry the same random UUID, so the two lines for one request can be matched even when logs
 * from many requests are mixed together.
 */
package br.com.evralor.api.web.gateway.performance;

import br.com.evralor.api.web.gateway.filter.AbstractFilter;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PerformanceFilter extends AbstractFilter {

	private static final long serialVersionUID = 6202482206237264156L;

	private static final Logger logger = Logger.getLogger(PerformanceFilter.class);

	public PerformanceFilter() {

	}

	@Override
	protected void delegateDoFilter(final HttpServletRequest pRequest, final HttpServletResponse pResponse,
			final FilterChain pChain) throws IOException, ServletException {

		final String requestId = UUID.randomUUID().toString();
		final long start = System.currentTimeMillis();

		logger.info("PERFORMANCE -> " + requestId + " Start: " + start);

		// The finally block writes the end line even when a downstream filter or servlet throws,
		// so failed requests are timed too. For example, a start of 1000 and an end of 1250 log
		// Total: 250.
		try {
			pChain.doFilter(pRequest, pResponse);
		} finally {
			final long end = System.currentTimeMillis();
			logger.info("PERFORMANCE -> " + requestId + " End: " + end + " Total: " + (end - start));
		}

	}

}
