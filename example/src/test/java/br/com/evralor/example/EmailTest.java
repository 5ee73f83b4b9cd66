/*
 * Tests e-mail sending against a GreenMail SMTP server that the tests start on the host and port
 * the configuration points to. It covers the plain service with copies, attachments and HTML, the
 * history service that stores one row per attempt and searches over those rows, and the mock the
 * context uses, which writes files and keeps history. Each test uses fresh random addresses so
 * that the shared server's mailbox can be filtered per test.
 */
package br.com.evralor.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.EmailHistory;
import br.com.evralor.api.business.service.IEmailHistoryService;
import br.com.evralor.api.business.service.IEmailService;
import br.com.evralor.api.business.service.IEmailService.MailFormatType;
import br.com.evralor.api.business.service.impl.EmailServiceWithHistoryImpl;
import br.com.evralor.api.business.service.impl.EmailServiceWithHistoryImplMock;
import br.com.evralor.api.business.service.impl.EmailServiceWithoutHistoryImpl;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 002_api: e-mail over SMTP (GreenMail on 127.0.0.1:3025, as config.properties says), with and without history, and the mock.
 */
class EmailTest {

	private static GreenMail smtp;

	@BeforeAll
	static void startSmtp() {
		// The server is started once before all tests and shared by them, which is why each test
		// uses its own addresses.
		smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.setUser("mailer@localhost", "mailer", "secret");
		smtp.start();
	}

	@AfterAll
	static void stopSmtp() {
		smtp.stop();
	}

	private static String address() {
		// Eight characters of a random UUID, so each call yields an address that no earlier test
		// used.
		return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
	}

	@Test
	void sendsPlainTextWithCopiesAndAttachmentsAndHtml() throws Exception {
		// A new instance with its fields injected, separate from the context's email bean, which
		// is the mock.
		IEmailService service = ExampleServer.create(EmailServiceWithoutHistoryImpl.class);
		File attachment = File.createTempFile("attach-", ".txt");
		Files.write(attachment.toPath(), "anexo".getBytes());
		String to = address();
		// The count is taken first because earlier tests may have delivered to the same server.
		int before = smtp.getReceivedMessages().length;
		assertTrue(service.sendEmail("from@example.com", "From", to, address(), address(), "Assunto", "Texto", MailFormatType.PLAIN_TEXT,
				Arrays.asList(attachment)));
		assertTrue(service.sendEmail("from@example.com", "From", to, null, "", "Html", "<b>html</b>", MailFormatType.HTML));
		// The server receives one message per delivery. The first send goes to to, a CC and a BCC
		// (3 messages), and the second goes only to to, since null and "" add no copies (1
		// message), so the test waits for before + 4 within 5000 ms.
		assertTrue(smtp.waitForIncomingEmail(5000, before + 4));
		MimeMessage plain = smtp.getReceivedMessagesForDomain(to)[0];
		assertEquals("Assunto", plain.getSubject());
		String body = GreenMailUtil.getBody(plain);
		// The raw multipart body names the attachment file, whose name starts with "attach-".
		assertTrue(body.contains("Texto") && body.contains("attach-"));
		// Only the CC appears in the header; the BCC received a copy but is not listed.
		assertEquals(1, plain.getRecipients(javax.mail.Message.RecipientType.CC).length);
		assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessagesForDomain(to)[1]).contains("text/html"));
		// An invalid address makes sendEmail return false rather than throw.
		assertFalse(service.sendEmail("from@example.com", "From", "not an address", null, null, "x", "x", MailFormatType.PLAIN_TEXT));
	}

	@Test
	void historyKeepsOneRowPerAttempt() {
		IEmailService service = ExampleServer.create(EmailServiceWithHistoryImpl.class);
		IEmailHistoryService history = ExampleServer.bean(IEmailHistoryService.class);
		String to = address();
		assertTrue(service.sendEmail("from@example.com", "From", to, null, null, "Enviado " + to, "ok", MailFormatType.PLAIN_TEXT));
		// The failed attempt is recorded as well, with sended set to false and an error text.
		assertFalse(service.sendEmail("from@example.com", "From", to + " invalid", null, null, "Falhou", "x", MailFormatType.PLAIN_TEXT));
		List<EmailHistory> sent = history.findBy(0, 10, null, By.eq("to", to));
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).getSended());
		EmailHistory failed = history.findBy(0, 10, null, By.eq("to", to + " invalid")).get(0);
		assertFalse(failed.getSended());
		assertFalse(failed.getError().isEmpty());
		// Text search over the @FieldTextSearch fields, with the label of the @FieldEntityIdentifier fields
		List<?> found = history.findPlainBy(0, 10, "Enviado " + to, new Order("id"));
		assertEquals(1, found.size());
		// The label joins the recipient and the subject with a space.
		assertEquals(to + " Enviado " + to, ((java.util.Map<?, ?>) found.get(0)).get("LABEL_STRING"));
		assertEquals(1L, history.countPlainBy("Enviado " + to));
	}

	@Test
	void mockWritesAFilePerRecipientAndKeepsHistory() throws Exception {
		IEmailService service = ExampleServer.bean(IEmailService.class);
		assertTrue(service instanceof EmailServiceWithHistoryImplMock);
		String to = address();
		String cc = address();
		assertTrue(service.sendEmail("from@example.com", "From", to, cc, null, "Mock", "<p>corpo</p>", MailFormatType.HTML));
		String path = ExampleServer.bean(IConfigHolder.class).getString("email.path");
		File[] files = new File(path + to.replace("@", "-").replace(".", "_")).listFiles();
		assertEquals(1, files.length);
		// The mock writes the subject as an h1 heading in the file.
		assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("<h1>Mock</h1>"));
		assertEquals(1, new File(path + cc.replace("@", "-").replace(".", "_")).listFiles().length);
		assertEquals(1L, ExampleServer.bean(IEmailHistoryService.class).count(By.eq("to", to)));
	}

}
