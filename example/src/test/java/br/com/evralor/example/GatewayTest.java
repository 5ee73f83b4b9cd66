/*
 * Sends HTTP requests through ExampleServer.call to check the web filters and the session
 * listener. The CORS, performance log, tenant header and session timeout checks each run in their
 * own test. They share only the running server and its configuration. Where a failure path is
 * needed, a filter is created and called directly with a FilterChain that throws.
 */
package br.com.evralor.example;

import static br.com.evralor.example.ExampleServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.web.gateway.tenant.filter.TenantFilter;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;

/**
 * 010_gateway: the filters and the session listener as web.xml maps them.
 */
class GatewayTest {

	@Test
	void corsAllowsTheConfiguredOriginsOnly() {
		HttpResponse<String> allowed = call("GET", "/service/status", null, "Origin", "http://localhost:8080");
		assertEquals("http://localhost:8080", allowed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
		assertTrue(allowed.headers().firstValue("Access-Control-Allow-Headers").orElse("").contains("Tenant-Code"));
		// An Origin outside the allowed set is rejected with 400; it is not just answered without
		// CORS headers.
		assertEquals(400, call("GET", "/service/status", null, "Origin", "http://other.example").statusCode());
		assertFalse(call("GET", "/service/status", null).headers().firstValue("Access-Control-Allow-Origin").isPresent());
	}

	@Test
	void performanceLogsStartEndAndTotal() throws Exception {
		call("GET", "/service/status", null);
		// The log path comes from the log.fileName configuration key, so the test reads the file
		// the running server writes to.
		String log = new String(Files.readAllBytes(Paths.get(ExampleServer.bean(IConfigHolder.class).getString("log.fileName"))), StandardCharsets.UTF_8);
		// (?s) lets .* cross line breaks, so Start and End may be on separate lines, but Start
		// must come first in the file.
		assertTrue(log.matches("(?s).*PERFORMANCE -> \\S+ Start: \\d+.*PERFORMANCE -> \\S+ End: \\d+ Total: \\d+.*"));
	}

	@Test
	void tenantHeaderMustNameAKnownTenant() {
		assertEquals(400, call("GET", "/service/status", null, "Tenant-Code", "NOWHERE").statusCode());
		assertEquals(200, call("GET", "/service/status", null, "Tenant-Code", "DEMO").statusCode());
		// The chain checks that a tenant is set while downstream runs and then throws, so the
		// assertion after the call shows that TenantFilter clears the tenant even when the chain
		// fails.
		FilterChain failing = (pRequest, pResponse) -> {
			assertTrue(ContextResolver.hasTenant());
			throw new ServletException("downstream");
		};
		TenantFilter filter = ExampleServer.create(TenantFilter.class);
		assertThrows(ServletException.class, () -> filter.doFilter(ExampleServer.request("GET", "/service/status", "Tenant-Code", "DEMO"), null, failing));
		assertFalse(ContextResolver.hasTenant());
	}

	@Test
	void newSessionsTimeOutAfterTwentyMinutes() {
		// 1200 seconds is twenty minutes, the timeout the /session endpoint reports for a new
		// session.
		assertEquals("1200", call("GET", "/session", null).body());
	}

}
