/*
 * Talks to an FTP server through Apache Commons Net. Every public operation opens its own
 * connection with createClient (connect, greeting check, login, command logging) and disconnects
 * through disconnectAndClose before returning or throwing, so no connection outlives a call.
 * Uploads resolve remote names from the root, and when a store fails, saveToDB keeps the local
 * file's bytes in sysftpfail through the injected repository. Two pieces of state are shared
 * across calls: the cache of directory prefixes that checkFileExists has seen, and the lazily
 * opened command log, closed at destruction.
 */
package br.com.evralor.api.ftp.business.service.impl;

import br.com.evralor.api.ftp.business.IFTPService;
import br.com.evralor.api.ftp.business.model.FTPFailToDB;
import br.com.evralor.api.ftp.business.repository.IFTPFailToDBRepository;
import br.com.evralor.api.ftp.business.service.exception.FTPConnectionException;
import br.com.evralor.api.ftp.business.service.exception.FTPTransferFailException;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class FTPServiceImpl implements IFTPService {

	private static final long serialVersionUID = 3333965554892072950L;

	private static final Logger LOGGER = Logger.getLogger(FTPServiceImpl.class);

	@Inject
	protected IConfigHolder configHolder;
	@Inject
	protected IFTPFailToDBRepository ftpFailToDBRepository;

	/**
	 * Prefixes ending in "/" that checkFileExists found or created. Once a prefix is here it is
	 * not probed again for the life of this instance, even if the server directory is later
	 * removed.
	 */
	protected Set<String> directorysAlreadyChecked = new HashSet<>();

	/**
	 * Makes each parent directory of pFileName exist, then reports whether the file can be opened
	 * for reading. For "a/b/c.txt" the split gives [a, b, c.txt], so "a/" and "a/b/" are probed
	 * and the last element is the file name. A 550 reply triggers a mkdir and a 250 means the
	 * directory exists; both cache the prefix. Because fileExists and deleteFile come through
	 * here, a check alone can create directories on the server.
	 */
	protected boolean checkFileExists(FTPClient pFTPClient, String pFileName) throws IOException {

		String[] directorys = pFileName.split("/");

		String completePath = "";

		for (int i = 0; i < directorys.length - 1; i++) {
			completePath += directorys[i] + "/";

			if (!directorysAlreadyChecked.contains(completePath)) {
				// Each prefix is taken from the root, as uploadFile stores names.
				pFTPClient.changeWorkingDirectory("/");
				pFTPClient.changeWorkingDirectory(completePath);
				int returnCode = pFTPClient.getReplyCode();
				if (FTPReply.FILE_UNAVAILABLE == returnCode) {
					pFTPClient.makeDirectory(completePath);
					directorysAlreadyChecked.add(completePath);
				} else if (FTPReply.FILE_ACTION_OK == returnCode) {
					directorysAlreadyChecked.add(completePath);
				}
			}
		}
		pFTPClient.changeWorkingDirectory("/");
		InputStream inputStream = pFTPClient.retrieveFileStream(pFileName);
		// The reply is read before completePendingCommand, while it still reflects the RETR; 150
		// or 250 counts as found.
		int returnCode = pFTPClient.getReplyCode();
		if (inputStream != null) {
			inputStream.close();
			// With retrieveFileStream the transfer stays open until the stream is closed and
			// completePendingCommand reads its final reply; without it that reply is left unread
			// on this connection.
			pFTPClient.completePendingCommand();
		}

		return inputStream != null && (returnCode == FTPReply.FILE_ACTION_OK || returnCode == FTPReply.FILE_STATUS_OK);
	}

	@Override
	public void deleteFile(String pFileName) {
		FTPClient client = this.createClient();
		try {
			if (this.checkFileExists(client, pFileName)) {
				client.deleteFile(pFileName);
			}
			this.disconnectAndClose(client);
		} catch (IOException pErro) {
			LOGGER.error("Erro ao excluir arquivo via FTP", pErro);
			this.disconnectAndClose(client);
		}
	}

	@Override
	public Map<String, File> downloadFile(Set<String> pFileName) {
		Map<String, File> files = new HashMap<>();
		for (String it : pFileName) {
			files.put(it, this.downloadFile(it));
		}
		return files;
	}

	@Override
	public File downloadFile(String pFileName) {
		File result = null;
		FTPClient client = this.createClient();
		try {
			// Each download goes to a new temp file. Nothing here deletes a downloaded one, so that
			// is left to the caller.
			result = File.createTempFile("download_", ".tmp");
			try (FileOutputStream fos = new FileOutputStream(result)) {
				client.setFileType(FTP.BINARY_FILE_TYPE);
				// A missing or refused file is a failed transfer, not an empty download.
				if (!client.retrieveFile(pFileName, fos)) {
					throw new IOException("Arquivo nao transferido: " + client.getReplyString());
				}
			}
			this.disconnectAndClose(client);
			return result;
		} catch (IOException pErro) {
			LOGGER.error("Erro ao fazer download via FTP", pErro);
			// Removes the partial temp file so a failed download leaves none behind.
			if (result != null) {
				result.delete();
			}
			this.disconnectAndClose(client);
			// The message names the remote file as source and the fixed text /tmp as destination,
			// not the temp file's actual path.
			throw new FTPTransferFailException(pFileName, "/tmp", pErro);
		}
	}

	@Override
	public boolean fileExists(String pFileName) {
		boolean exists = false;
		FTPClient client = this.createClient();
		try {
			exists = this.checkFileExists(client, pFileName);
		} catch (IOException pErro) {
			LOGGER.error("Erro ao verificar arquivo via FTP", pErro);
		}
		this.disconnectAndClose(client);
		return exists;
	}

	/**
	 * Closes the socket without a logout and never throws; a null client is ignored.
	 */
	protected void disconnectAndClose(FTPClient pFTP) {
		try {
			if (pFTP != null) {
				pFTP.disconnect();
			}
		} catch (IOException pErro) {
			LOGGER.error("Erro ao fechar conexao FTP", pErro);
		}
	}

	/**
	 * The command log on ftp.logFile, opened once and shared by every connection.
	 */
	protected PrintStream logStream;

	/**
	 * Returns a logged-in client or throws, never null. A non-positive greeting or refused login
	 * raises FTPConnectionException, and an I/O error while connecting or opening the log file is
	 * wrapped in FTPTransferFailException. Host, credentials and log path are read from
	 * configuration on each call.
	 */
	protected FTPClient createClient() {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(this.configHolder.getRequiredString("ftp.host"), FTP.DEFAULT_PORT);
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				throw new FTPConnectionException(reply);
			}
			// Refused credentials close the socket and throw, as a refused greeting does.
			if (!ftp.login(this.configHolder.getRequiredString("ftp.username"), this.configHolder.getRequiredString("ftp.password"))) {
				ftp.disconnect();
				throw new FTPConnectionException(ftp.getReplyCode());
			}
			// The lock makes concurrent first connections open the log file only once. It opens in
			// append mode with auto-flush.
			synchronized (this) {
				if (this.logStream == null) {
					this.logStream = new PrintStream(new FileOutputStream(this.configHolder.getRequiredString("ftp.logFile"), true), true);
				}
			}
			ftp.addProtocolCommandListener(new PrintCommandListener(this.logStream));
			return ftp;
		} catch (IOException pErro) {
			LOGGER.error("Erro ao obter conexao FTP", pErro);
			throw new FTPTransferFailException(pErro);
		}
	}

	@PreDestroy
	protected void closeLog() {
		if (this.logStream != null) {
			this.logStream.close();
		}
	}

	@Override
	public List<String> listPathContent(String pPath) {
		List<String> list = new ArrayList<>();
		FTPClient client = this.createClient();
		try {
			FTPFile[] files = client.listFiles(pPath);
			for (FTPFile it : files) {
				list.add(it.getName());
			}
		} catch (IOException pErro) {
			LOGGER.error("Erro ao listar diretorio via FTP", pErro);
		}
		this.disconnectAndClose(client);
		return list;
	}

	@Override
	public void uploadFile(Map<String, File> pFiles) {
		for (Map.Entry<String, File> it : pFiles.entrySet()) {
			this.uploadFile(it.getKey(), it.getValue());
		}
	}

	@Override
	public boolean uploadFile(String pFileName, File pFile) {
		boolean success = false;
		FTPClient client = this.createClient();
		if (null != client) {
			try {
				client.setFileType(FTP.BINARY_FILE_TYPE);
				client.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
				try (FileInputStream fis = new FileInputStream(pFile.getAbsolutePath())) {
					// Passive mode is set before storeFile so the client opens the data
					// connection.
					client.enterLocalPassiveMode();
					client.changeWorkingDirectory("/");
					success = client.storeFile(pFileName, fis);
				}
				if (!success) {
					LOGGER.error("Erro ao transferir arquivo via FTP. " + pFileName + " - ReplyCode: " + client.getReplyCode() + " " + client.getStatus());
					this.saveToDB(pFile, pFileName);
				}
				this.disconnectAndClose(client);
			} catch (IOException pErro) {
				this.saveToDB(pFile, pFileName);
				this.disconnectAndClose(client);
				LOGGER.error(pErro.getMessage(), pErro);
				throw new FTPTransferFailException(pFile.getAbsolutePath(), pFileName, pErro);
			}
		}
		return success;
	}

	/**
	 * Reads the whole file into memory and stores only the target name and bytes, with entity id
	 * and name null. A read error is logged and inserts no row.
	 */
	private void saveToDB(File pFile, String pFileName) {
		byte[] bFile = new byte[(int) pFile.length()];
		try {
			FileInputStream fileInputStream = new FileInputStream(pFile);
			fileInputStream.read(bFile);
			fileInputStream.close();
		} catch (Exception pErro) {
			LOGGER.error("Erro ao ler arquivo para salvar na base: " + pFile.getAbsolutePath(), pErro);
			return;
		}
		FTPFailToDB file = new FTPFailToDB(null, null, pFileName, bFile);
		this.ftpFailToDBRepository.insert(file);
	}

	@Override
	public boolean createFolder(String pPath) {
		boolean success = true;
		FTPClient client = this.createClient();
		if (null != client) {
			try {
				String[] pathElements = pPath.split("/");
				if (pathElements != null && pathElements.length > 0) {
					for (String singleDir : pathElements) {
						boolean existed = client.changeWorkingDirectory(singleDir);
						if (!existed) {
							boolean created = client.makeDirectory(singleDir);
							if (created) {
								client.changeWorkingDirectory(singleDir);
							} else {
								LOGGER.error("Erro ao criar diretorio via FTP. " + pPath + "/" + singleDir + " - ReplyCode: " + client.getReplyCode() + " " + client.getStatus());
								success = false;
							}
						}
					}
				}
				this.disconnectAndClose(client);
			} catch (IOException pErro) {
				LOGGER.error(pErro.getMessage(), pErro);
				this.disconnectAndClose(client);
				throw new FTPTransferFailException(pPath, pErro);
			}
		}
		return success;
	}

}
