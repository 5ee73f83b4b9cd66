/*
 * Implements the same file-service contract on the local file system, under the directory named by
 * ftp.mockDir, which init creates if absent after injection. Each operation appends the given name
 * to basePath, passes the result through URLUtils.format and works on that path directly. There is
 * no network connection and no database fallback on failure, and downloads return the stored file
 * itself rather than a temporary copy.
 */
package br.com.evralor.api.ftp.business.service.impl;

import br.com.evralor.api.ftp.business.IFTPService;
import br.com.evralor.api.ftp.business.service.exception.FTPTransferFailException;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.util.URLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.springframework.util.FileCopyUtils;

public class FTPServiceLocalImpl implements IFTPService {

	private static final long serialVersionUID = 3333965554892072950L;

	private static final Logger LOGGER = Logger.getLogger(FTPServiceLocalImpl.class);

	@Inject
	protected IConfigHolder configHolder;

	protected Set<String> directorysAlreadyChecked = new HashSet<>();

	protected String basePath;

	@PostConstruct
	protected void init() {
		this.basePath = this.configHolder.getRequiredString("ftp.mockDir");
		File dirBase = new File(this.basePath);
		if (!dirBase.exists()) {
			dirBase.mkdirs();
		}
	}


	protected boolean checkFileExists(String pFileName) throws IOException {
		String[] directorys = URLUtils.format(this.basePath + pFileName).split("/");

		String completePath = "";

		for (int i = 0; i < directorys.length - 1; i++) {
			completePath += directorys[i] + "/";

			if (!this.directorysAlreadyChecked.contains(completePath)) {
				File file = new File(completePath);
				if (file.exists()) {
					this.directorysAlreadyChecked.add(completePath);
				}
			}
		}
		File file = new File(URLUtils.format(this.basePath + pFileName));
		return file.exists();
	}

	@Override
	public void deleteFile(String pFileName) {
		try {
			new File(URLUtils.format(this.basePath + pFileName)).delete();
		} catch (Exception pErro) {
			LOGGER.error("Erro ao excluir arquivo via FTP", pErro);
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
		// There is no copy and no existence check: the caller gets the stored file itself, and a
		// missing name still yields a File.
		return new File(URLUtils.format(this.basePath + pFileName));
	}

	@Override
	public boolean fileExists(String pFileName) {
		boolean exists = false;
		try {
			exists = new File(URLUtils.format(this.basePath + pFileName)).exists();
		} catch (Exception e) {
		}
		return exists;
	}

	@Override
	public List<String> listPathContent(String pPath) {
		List<String> list = new ArrayList<>();
		try {
			// Every name in the path is listed. A missing path makes listFiles return null, the
			// loop throws, and the list comes back empty.
			for (File it : new File(URLUtils.format(this.basePath + pPath)).listFiles()) {
				list.add(it.getName());
			}
		} catch (Exception e) {
		}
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
		try {
			try (FileInputStream input = new FileInputStream(pFile)) {
				FileCopyUtils.copy(input, new FileOutputStream(URLUtils.format(this.basePath + pFileName)));
			}
			success = true;
		} catch (IOException pErro) {
			LOGGER.error(pErro.getMessage(), pErro);
			throw new FTPTransferFailException(pFile.getAbsolutePath(), pFileName, pErro);
		}
		return success;
	}

	@Override
	public boolean createFolder(String pPath) {
		new File(URLUtils.format(this.basePath + pPath)).mkdirs();
		return true;
	}

}
