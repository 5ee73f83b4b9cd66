/*
 * Starts the example web application once in an embedded Jetty for the whole test run, and gives
 * the tests its Spring context, its beans and some HTTP helpers. context() is the entry point:
 * every other helper calls it first, so the server starts on the first use of any helper and later
 * calls reuse it.
 */
package br.com.evralor.example;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.properties.impl.ConfigHolderImpl;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The example application as web.xml wires it, started once in Jetty for all the tests, and an HTTP client for it.
 */
public final class ExampleServer {

	private static Server server;
	private static WebAppContext webapp;
	private static String base;
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private ExampleServer() {
	}

	/**
	 * Synchronized so that parallel first calls start only one server. Any failure to start,
	 * including a failing webapp, comes out as an IllegalStateException.
	 */
	public static synchronized ConfigurableWebApplicationContext context() {
		try {
			if (server == null) {
				// Port 0 lets the system pick a free port, which is read back into base after
				// start.
				server = new Server(new InetSocketAddress("127.0.0.1", 0));
				// The path is relative, so the tests must run with the example module as the
				// working directory.
				webapp = new WebAppContext("src/main/webapp", "/");
				// Classes load from the test class path first, so the tests and the webapp share
				// one copy of each class and of its static fields.
				webapp.setParentLoaderPriority(true);
				// Makes a failing start-up throw from start instead of leaving the webapp
				// unavailable.
				webapp.setThrowUnavailableOnStartupException(true);
				// Answers the timeout of a new HTTP session (SessionListener)
				webapp.addServlet(new ServletHolder(new HttpServlet() {
					private static final long serialVersionUID = 1L;

					@Override
					protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException {
						pResponse.getWriter().print(pRequest.getSession(true).getMaxInactiveInterval());
					}
				}), "/session");
				server.setHandler(webapp);
				server.start();
				base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			}
			return (ConfigurableWebApplicationContext) WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
		} catch (Exception pErro) {
			throw new IllegalStateException(pErro);
		}
	}

	public static WebAppContext webapp() {
		context();
		return webapp;
	}

	public static <T> T bean(Class<T> pType) {
		return context().getBean(pType);
	}

	/** A new instance of pType with its @Inject fields from the application's context. */
	public static <T> T create(Class<T> pType) {
		// Unlike bean, this returns a new object on every call, and that object is not registered
		// in the context.
		return context().getAutowireCapableBeanFactory().createBean(pType);
	}

	/** pHeaders: name, value, name, value... */
	public static HttpResponse<String> call(String pMethod, String pPath, String pBody, String... pHeaders) {
		context();
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + pPath)).method(pMethod,
					pBody == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(pBody));
			// The only content type set is UTF-8 JSON, so bodies sent through here must be JSON.
			if (pBody != null) {
				request.header("Content-Type", "application/json;charset=UTF-8");
			}
			// The array holds pairs: pHeaders[i] is a name and pHeaders[i + 1] is its value, so
			// its length must be even.
			for (int i = 0; i < pHeaders.length; i += 2) {
				request.header(pHeaders[i], pHeaders[i + 1]);
			}
			return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException pErro) {
			throw new IllegalStateException(pErro);
		}
	}

	public static HttpResponse<byte[]> send(HttpRequest.Builder pRequest, String pPath) throws Exception {
		context();
		// The caller builds the method, headers and body; only the URI is set here, from base.
		return CLIENT.send(pRequest.uri(URI.create(base + pPath)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> json(HttpResponse<String> pResponse) {
		try {
			return new ObjectMapper().readValue(pResponse.body(), Map.class);
		} catch (IOException pErro) {
			// The message carries the status and the body, to show what came back instead of JSON.
			throw new IllegalStateException(pResponse.statusCode() + " " + pResponse.body(), pErro);
		}
	}

	/** The configuration of the tests with pKey changed to pValue. */
	public static IConfigHolder config(String pKey, String pValue) throws IOException {
		// A new ConfigHolderImpl that answers pValue for pKey only through getRequiredString;
		// every other getter reads the configuration unchanged.
		return new ConfigHolderImpl() {
			@Override
			public String getRequiredString(String pName) {
				return pKey.equals(pName) ? pValue : super.getRequiredString(pName);
			}
		};
	}

	/** A request for calling a filter directly; pHeaders: name, value, name, value... */
	public static HttpServletRequest request(String pMethod, String pURI, String... pHeaders) {
		Map<String, String> headers = new HashMap<String, String>();
		for (int i = 0; i < pHeaders.length; i += 2) {
			headers.put(pHeaders[i], pHeaders[i + 1]);
		}
		Map<String, Object> answers = new HashMap<String, Object>();
		answers.put("getMethod", pMethod);
		answers.put("getRequestURI", pURI);
		answers.put("getContextPath", "");
		return (HttpServletRequest) Proxy.newProxyInstance(ExampleServer.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getHeader".equals(method.getName()) ? headers.get(args[0]) : answers.get(method.getName()));
	}

	/** Logs the configured user into DEMO: the headers a session request sends. */
	public static String[] session() {
		// The login answer holds the session id under Authorization, and the returned pairs fit
		// the pHeaders parameter of call.
		Map<String, Object> login = json(call("POST", "/service/auth", "{\"email\":\"admin@example.com\",\"password\":\"admin\",\"tenantCode\":\"DEMO\"}"));
		return new String[] { "Authorization", (String) login.get("Authorization"), "Tenant-Code", "DEMO" };
	}

}
