/*
 * Starts the example application and checks that the status call, a tenant-scoped write and its
 * read-back all answer under /service.
 */
package br.com.evralor.example;

import static br.com.evralor.example.ExampleServer.call;
import static br.com.evralor.example.ExampleServer.json;
import static br.com.evralor.example.ExampleServer.session;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The example application starts with every part wired and answers on /service/...
 */
class StartTest {

	@Test
	void startsAndServesTheServicesOfEveryPart() {
		assertEquals("Status OK", call("GET", "/service/status", null).body());
		String[] session = session();
		assertEquals(200, call("POST", "/service/registertable", "{\"code\":\"S0\",\"value\":\"started\"}", session).statusCode());
		// The row stored by the POST above means the returned list can't be empty.
		List<?> list = (List<?>) json(call("GET", "/service/registertable", null, session)).get("list");
		assertEquals(false, list.isEmpty());
		// Without the session() headers, sending only the tenant one, the same read gets 400.
		assertEquals(400, call("GET", "/service/registertable", null, "Tenant-Code", "DEMO").statusCode());
	}

}
