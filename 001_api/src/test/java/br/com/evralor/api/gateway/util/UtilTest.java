/*
 * Exercises the shared conversion, date, number, JSON, string, URL and cryptography helpers of the
 * util package, along with the message levels of ResultMap. Each test pins concrete pairs of input
 * and output, so any change to a helper's format shows up as a mismatch here. One test runs the
 * date, number and JSON helpers from four threads at once and counts every wrong result, so a
 * helper that misbehaves under concurrent use fails it.
 */
package br.com.evralor.api.gateway.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.business.service.exception.CriptografiaException;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * Conversion, formatting, JSON and cryptography.
 */
class UtilTest {

	@Test
	void convertsValuesToTheirTypes() {
		assertEquals(Long.valueOf(7), ConvertUtils.convert(Long.class, "7"));
		assertEquals(Integer.valueOf(7), ConvertUtils.convertInteger(7L));
		assertEquals(Boolean.TRUE, ConvertUtils.convertBoolean("true"));
		// A comma is read as the decimal separator, so "1234,56" gives 1234.56.
		assertEquals(new BigDecimal("1234.56"), ConvertUtils.convertBigDecimal("1234,56"));
		assertEquals(Thread.State.NEW, ConvertUtils.convertEnum(Thread.State.class, "NEW"));
		assertNull(ConvertUtils.convert(String.class, null));
		// A true Boolean formats as "Sim".
		assertEquals("Sim", ConvertUtils.formatToString(Boolean.TRUE));
		assertThrows(GenericRuntimeException.class, () -> BigDecimalUtil.parse("abc"));
		// 1.5f is exact in binary, so the expected value is 1.5 with a scale of 1 and not a long
		// float expansion.
		assertEquals(new BigDecimal("1.5"), ConvertUtils.convertBigDecimal(1.5f));
		assertEquals(new BigDecimal("12"), ConvertUtils.convertBigDecimal(BigInteger.valueOf(12)));
	}

	@Test
	void datesNumbersAndJsonAreConvertedRightFromConcurrentThreads() throws Exception {
		ExecutorService executor = Executors.newFixedThreadPool(4);
		List<Future<Integer>> results = new ArrayList<Future<Integer>>();
		for (int thread = 0; thread < 4; thread++) {
			// day runs from 1 to 4, so each thread works with its own date and number, and a value
			// leaking in from another thread would not match.
			final int day = thread + 1;
			results.add(executor.submit((Callable<Integer>) () -> {
				int wrong = 0;
				// Thread 1 uses year 2001, month index 1 (February), day 1 and 01:01:01; every
				// field differs from thread to thread.
				Date date = new GregorianCalendar(2000 + day, day, day, day, day, day).getTime();
				// The expected strings come from formatters local to the task, separate from the
				// helpers under test.
				String text = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
				String iso = new ISODateFormat().format(date);
				BigDecimal number = new BigDecimal(day + ".25");
				for (int i = 0; i < 2000; i++) {
					// Each round adds 1 for a wrong date format or ISO parse, 1 for a failed
					// number round trip and 1 for JSON missing the ISO date, so 2000 rounds allow
					// up to 6000 errors, and the test expects 0.
					wrong += text.equals(DateUtil.formatDateTime(date)) && date.equals(DateUtil.convert(iso)) ? 0 : 1;
					wrong += number.equals(BigDecimalUtil.parse(BigDecimalUtil.formatNumber(number))) ? 0 : 1;
					DataMap<String> map = new DataMap<String>();
					map.put("date", date);
					wrong += ConvertUtils.serializeToJSON(map).contains(iso) ? 0 : 1;
				}
				return wrong;
			}));
		}
		for (Future<Integer> result : results) {
			// get also rethrows any exception thrown inside a task, wrapped in an
			// ExecutionException.
			assertEquals(0, result.get());
		}
		executor.shutdown();
	}

	@Test
	void onlyErrorMessagesMakeAResultFail() {
		ResultMap result = new ResultMap();
		result.addInfoMessage("info");
		result.addWarnMessage("aviso");
		// Info and warning messages alone leave hasErrors false.
		assertFalse(result.hasErrors());
		result.addErrorMessage("erro");
		assertTrue(result.hasErrors());
	}

	@Test
	void formatsAndParsesDates() {
		// Calendar months start at 0, so JANUARY names it; the date is 2 January 2020 at 03:04:05
		// local time.
		Date date = new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5).getTime();
		assertEquals("02/01/2020", DateUtil.formatDate(date));
		assertEquals("02/01/2020 03:04:05", DateUtil.formatDateTime(date));
		// serialize followed by convert must give back an equal Date.
		assertEquals(date, DateUtil.convert(DateUtil.serialize(date)));
		assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 2).getTime(), DateUtil.convert("2020-01-02"));
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 6, 12, 30).getTime(), DateUtil.convert("2024-05-06 12:30:00"));
		// Slashes are accepted as date separators as well as dashes.
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 6, 12, 5).getTime(), DateUtil.convert("2024/05/06 12:05:00"));
		// An empty string converts to null rather than failing.
		assertNull(DateUtil.convert(""));
		assertEquals("202001", DateUtil.formatToYearMonth(date));
	}

	@Test
	void serializesAndDeserializesJsonWithIsoDates() {
		Date date = new GregorianCalendar(2021, Calendar.MARCH, 4, 5, 6, 7).getTime();
		DataMap<String> map = new DataMap<String>();
		map.put("name", "nome");
		map.put("date", date);
		String json = ConvertUtils.serializeToJSON(map);
		// The date appears in the JSON as a quoted DateUtil.serialize string, which
		// deserializeJSON turns back into the same Date for getDate.
		assertEquals(true, json.contains("\"date\":\"" + DateUtil.serialize(date) + "\""));
		DataMap<?> back = ConvertUtils.deserializeJSON(json);
		assertEquals("nome", back.getString("name"));
		assertEquals(date, back.getDate("date"));
	}

	@Test
	void stringsAndUrls() {
		// A space goes before every capital letter, including the first one.
		assertEquals(" Nome Cliente", StringUtils.breakCamelCase("NomeCliente"));
		assertEquals("acao", StringUtils.normalize("ação"));
		assertEquals("007", StringUtils.lpad("7", "0", 3));
		assertEquals("a, b", StringUtils.arrayToString(new String[] { "a", "b" }));
		// The doubled slash in the path collapses, while the one after the scheme remains.
		assertEquals("http://host/a/b", URLUtils.format("http://host//a/b"));
		assertEquals("/tmp/a", URLUtils.getDirectoryName("/tmp/a/b.txt"));
		assertEquals("http://host:8080/", URLUtils.getDomain("http://host:8080/x/y"));
		assertEquals("a/b", URLUtils.getURLPath("a/b/c/d", 1));
	}

	@Test
	void encryptsAndDecryptsWithAesAndHashesWithMd5() {
		// The key is 16 bytes long, which is an AES-128 key size.
		byte[] key = "0123456789abcdef".getBytes();
		String encrypted = CriptografyUtil.toAES(key, "segredo");
		assertNotEquals("segredo", encrypted);
		assertEquals("segredo", CriptografyUtil.fromAES(key, encrypted));
		// Decrypting with a different 16-byte key must fail with a CriptografiaException instead
		// of returning garbage text.
		assertThrows(CriptografiaException.class, () -> CriptografyUtil.fromAES("fedcba9876543210".getBytes(), encrypted));
		// toMD5 returns a lowercase hexadecimal digest of 32 characters.
		assertEquals("21232f297a57a5a743894a0e4a801fc3", CriptografyUtil.toMD5("admin"));
	}

}
