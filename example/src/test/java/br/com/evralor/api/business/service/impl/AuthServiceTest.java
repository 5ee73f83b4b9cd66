/*
 * Tests AuthServiceImpl as it is configured in the running example server: the tenant cache
 * refilled at start-up, login and session checks, public URL matching, and how the REST security
 * answers expired and unknown sessions. Sessions and tenants sit in AuthServiceImpl's static maps,
 * so a test can plant an entry there and the server sees it.
 */
package br.com.evralor.api.business.service.impl;

import static br.com.evralor.example.ExampleServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.configuration.initializer.ApiInitializer;
import br.com.evralor.example.ExampleServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * 001_api sessions and start-up listeners, and how the REST security answers an expired session.
 */
class AuthServiceTest {

	private final IAuthService authService = ExampleServer.bean(IAuthService.class);

	/** A session of the configured user that started five hours ago. */
	private String expiredSession() {
		String id = UUID.randomUUID().toString();
		IUser user = this.authService.getUserByEmail("admin@example.com");
		// The start time is 5 × 3,600,000 ms = 18,000,000 ms in the past. The tests expect this to
		// exceed the session timeout, so the session exists but counts as expired.
		AuthServiceImpl.sessionMap.put(id, new InternalSession(user, null, System.currentTimeMillis() - 5 * 3600000L, "127.0.0.1", "test"));
		return id;
	}

	@Test
	void startUpListenersFillTheTenantCache() {
		// The cache is emptied first so that the assertions can only pass if the initializer
		// refills it.
		AuthServiceImpl.tenancyCache.clear();
		ExampleServer.bean(ApiInitializer.class).onApplicationEvent(new ContextRefreshedEvent(ExampleServer.context()));
		assertEquals("Demo", this.authService.getTenant("DEMO").getName());
		assertTrue(this.authService.getTenancys().contains(this.authService.getTenant("DEMO")));
	}

	@Test
	void loginOpensASessionThatIsCheckedUntilItExpires() {
		Map<String, String> info = new HashMap<String, String>();
		// A failed login returns null and writes nothing into the info map.
		assertNull(this.authService.auth("admin@example.com", "wrong", "REST", "127.0.0.1", "test", info));
		assertTrue(info.isEmpty());
		IUser user = this.authService.auth("admin@example.com", "admin", "REST", "127.0.0.1", "test", info);
		String sessionId = info.get("sessionId");
		// The third argument of auth comes back under sessionCode in the info map.
		assertEquals("REST", info.get("sessionCode"));
		assertTrue(this.authService.sessionExists(sessionId));
		assertTrue(this.authService.isAuth(sessionId, "127.0.0.1", "test"));
		assertFalse(this.authService.sessionExpired(sessionId));
		assertEquals(user, this.authService.getUser(sessionId));

		String expired = expiredSession();
		assertTrue(this.authService.sessionExists(expired));
		assertFalse(this.authService.isAuth(expired, "127.0.0.1", "test"));
		assertTrue(this.authService.sessionExpired(expired));
		// An unknown id is reported as absent, not as expired, because expiry needs an existing
		// session.
		assertFalse(this.authService.sessionExpired("unknown"));
		assertNull(this.authService.getUser("unknown"));
	}

	@Test
	void publicUrlsMatchByPrefix() {
		// This URL is public because it starts with "/auth", one of the prefixes that
		// ExampleAuthServiceImpl adds.
		assertTrue(this.authService.isPublicURL("/auth/forgot"));
		assertTrue(this.authService.isPublicURL("/status"));
		assertFalse(this.authService.isPublicURL("/registertable"));
	}

	@Test
	void restSecurityTellsAnExpiredSessionFromAMissingLogin() {
		String expired = expiredSession();
		// SecurityRESTFilter guards the non-public URLs
		assertEquals(419, call("GET", "/service/registertable", null, "Authorization", expired, "Tenant-Code", "DEMO").statusCode());
		assertEquals(401, call("GET", "/service/registertable", null, "Authorization", "unknown", "Tenant-Code", "DEMO").statusCode());
		// SecurityInterceptor checks the session of the resource methods that are not @PublicService
		assertEquals("Não autorizado - Sessão expirada", call("GET", "/service/auth/metadata", null, "Authorization", expired, "Tenant-Code", "DEMO").body());
		assertEquals("Não autorizado - Login necessário", call("GET", "/service/auth/metadata", null, "Authorization", "unknown", "Tenant-Code", "DEMO").body());
	}

}
