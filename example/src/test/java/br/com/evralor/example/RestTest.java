/*
 * Calls the REST endpoints of the running server over HTTP and checks their answers and side
 * effects. Protected endpoints get a session from ExampleServer.session. The Excel test exports a
 * listing, edits the sheet with JXL and uploads it through a multipart body built by importExcel.
 * It then checks the stored rows through the service with the DEMO tenant set by hand. Record
 * codes carry a UUID, so counts see only this run's rows.
 */
package br.com.evralor.example;

import static br.com.evralor.example.ExampleServer.call;
import static br.com.evralor.example.ExampleServer.json;
import static br.com.evralor.example.ExampleServer.session;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.rest.gateway.handler.ExceptionHandlerUtils;
import br.com.evralor.api.rest.gateway.service.IReadOnlyResourceService.SearchParametersTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.ClientErrorException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 008_rest: status, environment, errors, CRUD and Excel resources, error responses.
 */
class RestTest {

	@Test
	void statusAnswersPlainAndJson() {
		assertEquals("Status OK - Seu parametro é: abc", call("GET", "/service/status/text/abc", null).body());
		assertEquals("abc", json(call("GET", "/service/status/json/abc", null)).get("param"));
	}

	@Test
	void enviromentHidesPasswordsAndRefusesAWrongPassword() {
		// The password query parameter guards the endpoint, and configuration values under
		// password keys come back masked.
		Map<String, Object> env = json(call("GET", "/service/enviroment?password=example-env", null));
		assertEquals("test", env.get("envCode"));
		assertEquals("***HIDDEN***", env.get("database.password"));
		assertEquals(400, call("GET", "/service/enviroment?password=wrong", null).statusCode());
		assertEquals("1.0.0-SNAPSHOT", json(call("GET", "/service/enviroment/version", null)).get("version"));
	}

	@Test
	void errorLogsTheBodyAndReadsTheLogTail() {
		String mark = "client-error-" + UUID.randomUUID();
		assertEquals(200, call("POST", "/service/error", mark).statusCode());
		// Read without a session, the log tail must not contain the posted text; read with one, it
		// must.
		assertFalse(call("GET", "/service/error?lines=2000", null).body().contains(mark));
		// Holds two header name and value pairs: indexes 0 and 1, then 2 and 3, as the send calls
		// below use them.
		String[] session = session();
		String tail = call("GET", "/service/error?lines=2000", null, session).body();
		assertTrue(tail.contains(mark));
		// For lines=10 the body is at most 10 characters long.
		assertTrue(call("GET", "/service/error?lines=10", null, session).body().length() <= 10);
	}

	@Test
	void crudCreatesReadsUpdatesListsAndDeletes() {
		String[] session = session();
		String code = "W4-" + UUID.randomUUID();
		Map<?, ?> created = (Map<?, ?>) json(call("POST", "/service/registertable", "{\"code\":\"" + code + "\",\"value\":\"one\"}", session)).get("record");
		Number id = (Number) created.get("id");
		assertEquals("one", ((Map<?, ?>) json(call("GET", "/service/registertable/" + id, null, session)).get("record")).get("value"));
		Map<?, ?> updated = (Map<?, ?>) json(call("PUT", "/service/registertable/" + id, "{\"value\":\"two\"}", session)).get("record");
		assertEquals("two", updated.get("value"));
		assertEquals(code, updated.get("code"));

		// filters is a JSON string that itself holds JSON, so the inner quotes are escaped twice.
		String filters = "{\"filters\":\"{\\\"code\\\":\\\"" + code + "\\\"}\"}";
		Map<String, Object> list = json(call("POST", "/service/registertable/list", filters, session));
		assertEquals(1, ((List<?>) list.get("list")).size());
		assertEquals(1, ((Number) list.get("count")).intValue());
		// Sorted by id with sortOrder=false and one row per page, the single row must be the
		// record just created.
		List<?> page = (List<?>) json(call("GET", "/service/registertable?pageSize=1&sortField=id&sortOrder=false", null, session)).get("list");
		new SearchParametersTO().toUnlimedPageSize();
		SearchParametersTO search = new SearchParametersTO();
		// A page size above the limit is capped to 1000.
		search.setPageSize(5000);
		assertEquals(1000, search.getPageSize());
		assertEquals(1, page.size());
		assertEquals(id, ((Map<?, ?>) page.get(0)).get("id"));
		assertFalse(((List<?>) json(call("POST", "/service/registertable/lov", "{}", session)).get("list")).isEmpty());

		call("DELETE", "/service/registertable/" + id, null, session);
		// After delete the GET still answers, but without a record key.
		assertFalse(json(call("GET", "/service/registertable/" + id, null, session)).containsKey("record"));
	}

	@Test
	void metadataDescribesTheResourceAndItsEntity() {
		String[] session = session();
		Map<?, ?> metadata = (Map<?, ?>) json(call("GET", "/service/registertable/metadata", null, session)).get("metadata");
		assertEquals("/registertable", metadata.get("path"));
		assertEquals("br.com.evralor.api.business.model.RegisterTable", ((Map<?, ?>) metadata.get("entity")).get("className"));
		assertEquals("Tabela de Registros", ((Map<?, ?>) metadata.get("entity")).get("label"));
		assertTrue(((List<?>) metadata.get("methods")).size() >= 8);
		assertEquals(metadata, json(call("OPTIONS", "/service/registertable", null, session)).get("metadata"));
	}

	@Test
	void excelExportsTheListingAndImportUpdatesAndCreatesRows() throws Exception {
		String[] session = session();
		IRegisterTableService service = ExampleServer.bean(IRegisterTableService.class);
		String code = "W5-" + UUID.randomUUID();
		Number id = (Number) ((Map<?, ?>) json(call("POST", "/service/registertable", "{\"code\":\"" + code + "\",\"value\":\"old\"}", session)).get("record")).get("id");
		// filters travels in the query string, so its JSON is URL-encoded.
		String filters = URLEncoder.encode("{\"code\":\"" + code + "\"}", StandardCharsets.UTF_8);
		HttpResponse<byte[]> excel = ExampleServer.send(HttpRequest.newBuilder().GET().header(session[0], session[1]).header(session[2], session[3]),
				"/service/registertable/excel?filters=" + filters);
		assertEquals(200, excel.statusCode());

		// The exported sheet, its value changed and a second row with a new id, goes back in
		File file = File.createTempFile("w5-", ".xls");
		Files.write(file.toPath(), excel.body());
		Workbook read = Workbook.getWorkbook(file);
		WritableWorkbook copy = Workbook.createWorkbook(file, read);
		WritableSheet sheet = copy.getSheet(0);
		// The exported record sits in the last row, index 4.
		assertEquals(5, sheet.getRows());
		int valueColumn = sheet.findCell("value").getColumn();
		sheet.addCell(new Label(valueColumn, 4, "new"));
		// Copies every cell of the record row to row 5 and then gives the copy a new id, so the
		// import must update the first row and also take the second.
		for (int col = 0; col < sheet.getColumns(); col++) {
			sheet.addCell(sheet.getWritableCell(col, 4).copyTo(col, 5));
		}
		sheet.addCell(new jxl.write.Number(sheet.findCell("id").getColumn(), 5, 999999999));
		// write and then close flush the edited copy over the same file it was read from.
		copy.write();
		copy.close();
		HttpResponse<byte[]> imported = importExcel(file, session);
		assertEquals(200, imported.statusCode(), new String(imported.body(), StandardCharsets.UTF_8));

		// The same sheet without its id column: each row is created
		File withoutId = File.createTempFile("w5-", ".xls");
		WritableWorkbook noId = Workbook.createWorkbook(withoutId, Workbook.getWorkbook(file));
		// With the id column removed, no row names a stored record, so both rows are created.
		noId.getSheet(0).removeColumn(noId.getSheet(0).findCell("id").getColumn());
		noId.write();
		noId.close();
		// The import answers a detail map keyed by id, and rows without an id are reported under
		// the key null.
		assertEquals("Atualizado com sucesso.", ((Map<?, ?>) new ObjectMapper().readValue(importExcel(withoutId, session).body(), Map.class).get("detail")).get("null"));

		// Service calls made outside a request need the tenant set by hand; finally removes it
		// again.
		ContextResolver.setTenant(ExampleServer.bean(IAuthService.class).getTenant("DEMO"));
		try {
			RegisterTable stored = service.findById(id.longValue());
			assertEquals("new", stored.getValue());
			assertTrue(stored.getDateCreated().getTime() > System.currentTimeMillis() - 3600000L);
			// Four rows: the original, the copy with a new id, and the two rows created from the
			// sheet without ids.
			assertEquals(4L, service.count(By.eq("code", code)));
		} finally {
			ContextResolver.removeTenant();
		}
	}

	/**
	 * Builds a multipart/form-data body by hand. A UUID makes the boundary unique, one part named
	 * file carries the sheet bytes, and the closing boundary ends with two dashes.
	 */
	private static HttpResponse<byte[]> importExcel(File pFile, String[] pSession) throws Exception {
		String boundary = "----w5" + UUID.randomUUID();
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"w5.xls\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(head);
		body.write(Files.readAllBytes(pFile.toPath()));
		body.write(tail);
		return ExampleServer.send(HttpRequest.newBuilder().POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header(pSession[0], pSession[1]).header(pSession[2], pSession[3]),
				"/service/registertable/excel");
	}

	@Test
	void errorsAnswerJsonWithStatusStacktraceAndAreSaved() {
		IRegisterTableService service = ExampleServer.bean(IRegisterTableService.class);
		// Saved errors are register rows with code ERROR, so the count before and after shows how
		// many responses were saved.
		Long before = service.count(By.eq("code", "ERROR"));
		HttpResponse<String> notFound = call("PUT", "/service/registertable/987654321", "{\"value\":\"x\"}", session());
		assertEquals(404, notFound.statusCode());
		Map<String, Object> error = json(notFound);
		assertEquals(404, error.get("statusCode"));
		assertEquals(false, error.get("success"));
		assertTrue(((String) error.get("stacktrace")).contains("EntityNotFoundException"));
		assertEquals("DEMO", error.get("tenant"));
		// A truncated JSON body answers 500.
		assertEquals(500, call("POST", "/service/registertable", "{\"code\":\"x\"", session()).statusCode());
		call("GET", "/service/enviroment?password=wrong", null);
		// Of the 404, the 500 and the wrong-password call, exactly one adds an ERROR row.
		assertEquals(before + 1, service.count(By.eq("code", "ERROR")));
		// A ClientErrorException carrying 422 is turned into a 400 response.
		assertEquals(400, ExceptionHandlerUtils.parseExceptionResponse("/x", false, new ClientErrorException(422), false, service).getStatus());
	}

}
