/*
 * Checks the security layer through HTTP calls to the running example server. A granted role
 * reaches the resource with user and tenant in context, and the response carries session and
 * version headers. An ungranted role is refused, and a missing tenant or token is rejected except
 * on a method exempt from them.
 */
package br.com.evralor.example;

import static br.com.evralor.example.ExampleServer.call;
import static br.com.evralor.example.ExampleServer.session;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * SecurityInterceptor asks for the tenant and the session, checks @RoleService grants and adds its headers.
 */
class SecurityTest {

	@Test
	void grantedRoleRunsWithUserAndTenantInContext() {
		HttpResponse<String> response = call("GET", "/service/roles/admin", null, session());
		assertEquals("admin@example.com@DEMO", response.body());
		assertNotNull(response.headers().firstValue("Session-Timestamp").orElse(null));
		assertEquals("1.0.0-SNAPSHOT / 1", response.headers().firstValue("X-VERSION").orElse(null));
		// The session user lacks AUDITOR, so the same session gets 403 here.
		assertEquals(403, call("GET", "/service/roles/auditor", null, session()).statusCode());
	}

	@Test
	void tenantAndTokenAreRequiredUnlessTheMethodSaysOtherwise() {
		String[] session = session();
		assertEquals("Não autorizado - Tenant não informada", call("GET", "/service/auth/metadata", null, session[0], session[1]).body());
		assertEquals("Não autorizado - Token nao informado", call("GET", "/service/auth/metadata", null, "Tenant-Code", "DEMO").body());
		assertEquals(200, call("GET", "/service/auth/tenants", null).statusCode());
	}

}
