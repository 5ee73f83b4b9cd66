/*
 * Checks 001_api beans through the running context: values read from the test configuration and
 * the default timezone it sets, messages from the bundles, and the file repository's create, read,
 * save and delete operations.
 */
package br.com.evralor.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.service.exception.IOException;
import br.com.evralor.api.business.service.impl.EmailServiceWithHistoryImplMock;
import br.com.evralor.api.ftp.business.service.impl.FTPServiceLocalImpl;
import br.com.evralor.api.gateway.file.IFileRepository;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.properties.exception.RequiredConfigurationNotFoundException;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.context.MessageSource;

/**
 * 001_api beans as the application's context holds them: configuration, messages and files.
 */
class CoreTest {

	@Test
	void configurationIsLoadedAndAppliesTheTimezone() {
		IConfigHolder config = ExampleServer.bean(IConfigHolder.class);
		assertEquals("test", config.getRequiredString("envCode"));
		assertEquals(3306, config.getInteger("database.port"));
		assertTrue(config.getBoolean("error.saveError"));
		// getString with a default returns that default for a missing key, while getRequiredString
		// throws for the same key.
		assertEquals("x", config.getString("missing.key", "x"));
		assertThrows(RequiredConfigurationNotFoundException.class, () -> config.getRequiredString("missing.key"));
		assertEquals("America/Sao_Paulo", TimeZone.getDefault().getID());
		assertEquals(EmailServiceWithHistoryImplMock.class, config.getRequiredClass("email.class_"));
		assertEquals(FTPServiceLocalImpl.class, config.getClass("ftp.class_"));
	}

	@Test
	void messagesComeFromTheBundlesOfEveryPart() {
		MessageSource messages = ExampleServer.context();
		assertEquals("Erro ao agendar o processo.", messages.getMessage("api_processScheduleException_message", null, new Locale("pt", "BR")));
		// A missing key with a default message returns the default instead of throwing.
		assertEquals("fallback", messages.getMessage("missing.key", null, "fallback", Locale.ENGLISH));
	}

	@Test
	void filesAndFoldersAreCreatedReadSavedAndDeleted() {
		IFileRepository files = ExampleServer.bean(IFileRepository.class);
		// A random folder under the system temp directory, so that separate runs do not collide.
		String dir = System.getProperty("java.io.tmpdir") + "/c6-" + UUID.randomUUID();
		// Saving creates the missing folders dir and sub along the way.
		files.saveFile(dir + "/sub/a.txt", " um \ndois");
		// The text " um \ndois" reads back as "\num\ndois\n": each line is trimmed, the text
		// starts with a newline, and every line ends with one.
		assertEquals("\num\ndois\n", files.readFile(dir + "/sub/a.txt"));
		assertEquals(2, files.readFileLines(dir + "/sub/a.txt").size());
		File created = files.createFile(dir + "/b.txt", true);
		assertTrue(created.exists() && created.length() == 0);
		files.saveFile(dir + "/b.txt", "mantido");
		// createFile with false on an existing file keeps its content, while with true on a new
		// path it made an empty file.
		assertEquals("\nmantido\n", files.readFile(files.createFile(dir + "/b.txt", false).getPath()));
		files.delete(dir + "/b.txt");
		assertFalse(files.fileExists(dir + "/b.txt"));
		files.deleteDir(dir);
		// deleteDir removes the folder together with its content, down to sub/a.txt.
		assertFalse(files.fileExists(dir + "/sub/a.txt"));
		// Reading a missing file throws the API's own IOException, not java.io.IOException.
		assertThrows(IOException.class, () -> files.readFile(dir + "/sub/a.txt"));

		File temp = files.createTempFile("c6.txt");
		assertTrue(temp.exists() && temp.getName().endsWith("_c6.txt"));
		// Temp files are created under directory.temp, with a generated part before "_c6.txt".
		assertTrue(temp.getAbsolutePath().startsWith(ExampleServer.bean(IConfigHolder.class).getString("directory.temp")));
		assertTrue(files.createTempDir("c6").isDirectory());
	}

}
