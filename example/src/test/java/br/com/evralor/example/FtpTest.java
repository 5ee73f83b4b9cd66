package br.com.evralor.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.ftp.business.IFTPService;
import br.com.evralor.api.ftp.business.repository.IFTPFailToDBRepository;
import br.com.evralor.api.ftp.business.service.exception.FTPConnectionException;
import br.com.evralor.api.ftp.business.service.exception.FTPTransferFailException;
import br.com.evralor.api.ftp.business.service.impl.FTPServiceImpl;
import br.com.evralor.api.ftp.business.service.impl.FTPServiceLocalImpl;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 004_ftp: the FTP store against Apache FtpServer on 127.0.0.1:21, and the local store.
 */
class FtpTest {

	private static FtpServer server;

	private static File home;

	@BeforeAll
	static void startFtp() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("secret");
		home = Files.createTempDirectory("ftp-home").toFile();
		user.setHomeDirectory(home.toString());
		// Without write permission, the server would refuse uploads, deletes and new folders.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
	}

	@AfterAll
	static void stopFtp() {
		server.stop();
	}

	private static File file(String pContent) throws Exception {
		File file = File.createTempFile("ftp-", ".txt");
		Files.write(file.toPath(), pContent.getBytes());
		return file;
	}

	/** The operations that both stores share; pRoot is the folder the store keeps its files in. */
	private void storesListsReadsAndDeletes(IFTPService pService, File pRoot) throws Exception {
		// A random folder, so that runs on the same root do not collide.
		String folder = "f-" + UUID.randomUUID();
		assertTrue(pService.createFolder(folder + "/sub"));
		// The CRLF in the content is compared byte for byte after download, so transfers must
		// leave line endings unchanged.
		assertTrue(pService.uploadFile(folder + "/one.txt", file("um\r\n")));
		Map<String, File> files = new HashMap<String, File>();
		files.put(folder + "/sub/two.txt", file("dois"));
		// In the map form, each file is uploaded to the path given by its key.
		pService.uploadFile(files);
		assertTrue(pService.fileExists(folder + "/sub/two.txt"));
		assertFalse(pService.fileExists(folder + "/none.txt"));
		assertArrayEquals("um\r\n".getBytes(), Files.readAllBytes(pService.downloadFile(folder + "/one.txt").toPath()));
		assertTrue(pService.listPathContent(folder).containsAll(Arrays.asList("sub", "one.txt")));
		pService.deleteFile(folder + "/one.txt");
		// The deletion is also checked on disk, under the root the store writes to.
		assertFalse(new File(pRoot, folder + "/one.txt").exists());
		assertFalse(pService.fileExists(folder + "/one.txt"));
	}

	@Test
	void ftpStoreWorksAgainstAnFtpServerAndKeepsFailedUploads() throws Exception {
		IFTPService service = ExampleServer.create(FTPServiceImpl.class);
		storesListsReadsAndDeletes(service, home);
		String name = "missing-" + UUID.randomUUID() + "/x.txt";
		// An upload into a missing folder returns false instead of throwing, and it leaves one row
		// in the fail repository under its file name.
		assertFalse(service.uploadFile(name, file("falha")));
		assertEquals(1L, ExampleServer.bean(IFTPFailToDBRepository.class).count(By.eq("fileName", name)));
		assertThrows(FTPTransferFailException.class, () -> service.downloadFile("none-" + UUID.randomUUID() + ".txt"));

		// Each operation's connection leaves no log or upload file open
		File upload = file("aberto");
		// Counts the process's open file descriptors through /proc/self/fd, which exists on Linux.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			service.uploadFile("fd-" + i + ".txt", upload);
		}
		// Ten uploads may raise the count by at most four, so even ten descriptors left open, one
		// per upload, would fail this check.
		assertTrue(new File("/proc/self/fd").list().length < open + 5);

		// Built with new rather than create, so it uses only the configuration set in this
		// initializer, where getRequiredString answers "wrong" for ftp.password.
		FTPServiceImpl refused = new FTPServiceImpl() {
			{
				this.configHolder = ExampleServer.config("ftp.password", "wrong");
			}
		};
		assertThrows(FTPConnectionException.class, () -> refused.fileExists("x.txt"));
	}

	@Test
	void localStoreWorksUnderItsFolder() throws Exception {
		IFTPService service = ExampleServer.create(FTPServiceLocalImpl.class);
		storesListsReadsAndDeletes(service, new File(ExampleServer.bean(IConfigHolder.class).getRequiredString("ftp.mockDir")));
		// Unlike the FTP store, which returns false, the local store throws on an upload into a
		// missing folder.
		assertThrows(FTPTransferFailException.class, () -> service.uploadFile("missing-" + UUID.randomUUID() + "/x.txt", file("x")));
	}

}
