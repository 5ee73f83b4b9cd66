package br.com.evralor.example;

import static br.com.evralor.example.ExampleServer.call;
import static br.com.evralor.example.ExampleServer.json;
import static br.com.evralor.example.ExampleServer.session;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.oauth.application.service.IOAuthService;
import br.com.evralor.api.oauth.application.service.exception.InvalidClientException;
import br.com.evralor.api.oauth.application.service.exception.InvalidGrantMethodException;
import br.com.evralor.api.oauth.domain.entity.AccessToken;
import br.com.evralor.api.oauth.interfaces.rest.filter.SecurityOAuthFilter;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.io.IOException;
import java.net.http.HttpResponse;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.servlet.DispatcherType;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

/**
 * 006_oauth: login, forgot password, tenants and metadata, client credentials and the OAuth filter.
 */
class OAuthTest {

	/**
	 * Looked up by code each time JUnit builds a test instance, that is, once per test method.
	 */
	private final ITenant demo = ExampleServer.bean(IAuthService.class).getTenant("DEMO");

	private AccessToken token() {
		return ExampleServer.bean(IOAuthService.class).generateAccessToken(this.demo.getClientId(), this.demo.getClientSecret(), "nonce",
				"admin@example.com", "client_credentials", "127.0.0.1", "test");
	}

	@Test
	void loginAnswersUserTenantAndSession() {
		// The email is sent in upper and lower case, and the answer carries it in lower case, so
		// the login lookup ignores case.
		Map<String, Object> login = json(call("POST", "/service/auth", "{\"email\":\"ADMIN@example.com\",\"password\":\"admin\",\"tenantCode\":\"DEMO\"}"));
		assertEquals("admin@example.com", ((Map<?, ?>) login.get("user")).get("email"));
		assertEquals("DEMO", ((Map<?, ?>) login.get("tenant")).get("code"));
		assertTrue(((List<?>) login.get("tenants")).size() >= 1);
		assertNotNull(login.get("Authorization"));
		assertEquals("REST", login.get("Session-Code"));
		assertNotNull(login.get("Session-Timestamp"));
	}

	@Test
	void loginErrorsDoNotTellAnUnknownEmailFromAWrongPassword() {
		assertEquals("LoginFailException", error("{\"email\":\"nobody@example.com\",\"password\":\"x\",\"tenantCode\":\"DEMO\"}"));
		assertEquals("LoginFailException", error("{\"email\":\"admin@example.com\",\"password\":\"x\",\"tenantCode\":\"DEMO\"}"));
		assertEquals("RequiredFieldException", error("{\"email\":\"admin@example.com\",\"tenantCode\":\"DEMO\"}"));
	}

	/**
	 * Requires a 400 and returns the simple class name of the error type. For example,
	 * a.b.LoginFailException yields LoginFailException, and a type with no dot comes back whole
	 * because lastIndexOf gives -1 and substring(0) follows.
	 */
	private String error(String pBody) {
		HttpResponse<String> response = call("POST", "/service/auth", pBody);
		assertEquals(400, response.statusCode());
		String type = (String) json(response).get("type");
		return type.substring(type.lastIndexOf('.') + 1);
	}

	@Test
	void forgotSendsTheUserAnEmail() {
		File folder = new File(ExampleServer.bean(IConfigHolder.class).getString("email.path"), "admin-example_com");
		// Before the first message the folder may not exist, so a missing folder counts as zero
		// files.
		int before = folder.exists() ? folder.list().length : 0;
		Map<String, Object> forgot = json(call("POST", "/service/auth/forgot", "{\"email\":\"admin@example.com\",\"tenantCode\":\"DEMO\"}"));
		assertEquals("Senha enviada por email.", forgot.get("message"));
		assertEquals(before + 1, folder.list().length);
		// An unknown email answers 404 here, while login answers 400 for both an unknown email and
		// a wrong password.
		assertEquals(404, call("POST", "/service/auth/forgot", "{\"email\":\"nobody@example.com\",\"tenantCode\":\"DEMO\"}").statusCode());
	}

	@Test
	void tenantsAndMetadataDescribeTheService() {
		assertTrue(call("GET", "/service/auth/tenants", null).body().contains("\"DEMO\""));
		// Metadata is read with a session; an OPTIONS call on the resource path without one must
		// give the same map.
		Map<?, ?> metadata = (Map<?, ?>) json(call("GET", "/service/auth/metadata", null, session())).get("metadata");
		assertEquals("/auth", metadata.get("path"));
		assertEquals(3, ((List<?>) metadata.get("methods")).size());
		assertEquals(metadata, json(call("OPTIONS", "/service/auth", null)).get("metadata"));
	}

	@Test
	void clientCredentialsStoreAnAccessToken() {
		IOAuthService service = ExampleServer.bean(IOAuthService.class);
		AccessToken token = token();
		AccessToken stored = service.getAccessToken(token.getToken());
		assertEquals("admin@example.com", stored.getAuthorizationCode().getUserId());
		assertEquals("DEMO", stored.getAuthorizationCode().getTenant().getCode());
		assertTrue(stored.isValid());
		// A wrong secret and an unknown client id both raise InvalidClientException, and the
		// password grant is refused for this client with InvalidGrantMethodException.
		assertThrows(InvalidClientException.class, () -> service.generateAccessToken(this.demo.getClientId(), "wrong", null, null, "client_credentials", null, null));
		assertThrows(InvalidClientException.class, () -> service.generateAccessToken("unknown", "wrong", null, null, "client_credentials", null, null));
		assertThrows(InvalidGrantMethodException.class, () -> service.generateAccessToken(this.demo.getClientId(), this.demo.getClientSecret(), null, null, "password", null, null));
	}

	@Test
	void oauthFilterChecksTheTokenAndPutsItsUserInContext() throws Exception {
		ServletHandler handler = ExampleServer.webapp().getServletHandler();
		// The handler belongs to the server shared by all tests, so the servlet and filter are
		// added only when no servlet named oauth exists yet.
		if (handler.getServlet("oauth") == null) {
			ServletHolder echo = new ServletHolder("oauth", new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException {
					// Writes the email of the user the filter put in context, or none, so the
					// response body shows what the filter resolved.
					pResponse.getWriter().print(ContextResolver.hasUser() ? ContextResolver.getUser().getEmail() : "none");
				}
			});
			handler.addServletWithMapping(echo, "/oauth/*");
			handler.addFilterWithMapping(new FilterHolder(ExampleServer.create(SecurityOAuthFilter.class)), "/oauth/*", EnumSet.of(DispatcherType.REQUEST));
		}
		AccessToken token = token();
		// The token is accepted after a Basic prefix here and bare in the direct filter call
		// below.
		assertEquals("admin@example.com", call("GET", "/oauth/x", null, "Authorization", "Basic " + token.getToken()).body());
		// OPTIONS passes without a user, a request without the header is refused with 400, and an
		// unknown token is refused with 401.
		assertEquals("none", call("OPTIONS", "/oauth/x", null).body());
		assertEquals(400, call("GET", "/oauth/x", null).statusCode());
		assertEquals(401, call("GET", "/oauth/x", null, "Authorization", "unknown").statusCode());
		// The chain checks that a user is in context and then throws, so the assertion after the
		// call shows that the filter removes the user even when downstream fails.
		FilterChain failing = (pRequest, pResponse) -> {
			assertTrue(ContextResolver.hasUser());
			throw new ServletException("downstream");
		};
		SecurityOAuthFilter filter = ExampleServer.create(SecurityOAuthFilter.class);
		assertThrows(ServletException.class, () -> filter.doFilter(ExampleServer.request("GET", "/service/x", "Authorization", token.getToken()), null, failing));
		assertFalse(ContextResolver.hasUser());

		// Expires the token straight in SQL, going around the service.
		try (Connection connection = ExampleServer.bean(DataSource.class).getConnection();
				PreparedStatement expire = connection.prepareStatement("update sysoauthaccesstoken set expires = 0 where token = ?")) {
			expire.setString(1, token.getToken());
			expire.executeUpdate();
		}
		// The entity cache could still hold the token as it was before the SQL update, so it is
		// evicted before the expired token is sent and answered with 419.
		ExampleServer.bean(EntityManagerFactory.class).getCache().evictAll();
		assertEquals(419, call("GET", "/oauth/x", null, "Authorization", token.getToken()).statusCode());
	}

}
