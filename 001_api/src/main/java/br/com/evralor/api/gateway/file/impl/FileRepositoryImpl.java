/*
 * Path-based file operations on java.io.File, with most paths passed through URLUtils.format
 * first. Creation methods call createDir to build missing parent directories. Temp operations
 * resolve under the directory.temp setting, which init demands at startup so that a missing key
 * fails early. Every IOException is rethrown as the project's unchecked IOException wrapper.
 */
package br.com.evralor.api.gateway.file.impl;

import br.com.evralor.api.gateway.file.IFileRepository;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.util.URLUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

public class FileRepositoryImpl implements IFileRepository {

	private static final long serialVersionUID = -6143566523709933506L;

	private static final Logger LOGGER = Logger.getLogger(FileRepositoryImpl.class);

	@Inject
	protected IConfigHolder configHolder;

	@PostConstruct
	protected void init() {
		configHolder.getRequiredString("directory.temp"); // obriga a arquivo de configuração sempre conter essa propiedade
	}

	@Override
	public File createDir(String pDirName) {
		File file = new File(URLUtils.format(pDirName));
		// mkdirs returns false when the directory already exists or cannot be made; the File is
		// returned either way, so callers must check it themselves.
		if(file.mkdirs()){
			LOGGER.debug("Diretorio Criado: " + URLUtils.format(pDirName));
		}
		return file;
	}

	@Override
	public File createTempDir(String pDirName) {
		File file = new File(URLUtils.format(configHolder.getRequiredString("directory.temp") + "/" + pDirName));
		if(file.mkdirs()){
			LOGGER.debug("Diretorio Criado: " + URLUtils.format(pDirName));
		}
		return file;
	}

	@Override
	public void delete(String pFileName) {
		File file = new File(URLUtils.format(pFileName));
		if(file.delete()) {
			LOGGER.debug("Arquivo Apagado: " + URLUtils.format(pFileName));
		}
	}

	@Override
	public void deleteDir(String pDirName) {
		File file = new File(URLUtils.format(pDirName));
		// Children go first, depth-first, because File.delete fails on a non-empty directory; for
		// a plain file this block is skipped and only the final delete runs.
		if (file.isDirectory()) {
			String[] children = file.list();
			for (String element : children) {
				File child = new File(URLUtils.format(pDirName), element);
				if(child.isDirectory()) {
					// replace collapses the doubled slash when pDirName ends in one: "tmp/" plus
					// "a" gives "tmp//a", then "tmp/a".
					deleteDir((pDirName + "/" + element).replace("//", "/"));
				} else {
					delete((pDirName + "/" + element).replace("//", "/"));
				}
			}
		}
		if(file.delete()) {
			LOGGER.debug("Diretorio Excluido: " + URLUtils.format(pDirName));
		}
	}

	@Override
	public boolean fileExists(String pFileName) {
		return new File(URLUtils.format(pFileName)).exists();
	}

	@Override
	public String readFile(String pFileName) {
		List<String> listContent = readFileLines(pFileName);
		String content = "";
		// Each line is trimmed and preceded by a newline, and one more newline is appended: lines
		// "  a" and "b " give "\na\nb\n", and an empty file gives "\n".
		for (String it : listContent) {
			content += "\n" + it.trim();
		}

		return content + "\n";		
	}

	@Override
	public String readFile(URI pURI) {
		// Only the URI's path part is used, so the scheme and host are dropped.
		return readFile(pURI.getPath());
	}

	@Override
	public String readFile(URL pURL) {
		return readFile(pURL.getPath());
	}

	@Override
	public List<String> readFileLines(String pFileName) {
		List<String> retorno = new ArrayList<String>();
		File file = new File(URLUtils.format(pFileName));
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);

			BufferedReader reader = new BufferedReader(fileReader);
			String linha = reader.readLine();

			while(linha != null) {
				retorno.add(linha);
				linha = reader.readLine();
			}
			reader.close();
			fileReader.close();
		} catch (IOException pErro) {
			// The checked IOException is wrapped in the project's unchecked exception of the same
			// simple name.
			throw new br.com.evralor.api.business.service.exception.IOException(pErro);
		}

		return retorno;		
	}	

	@Override
	public void saveFile(String pNomeCompletoDoArquivo, String pContent) {
		// Parent directories are made first; FileWriter then replaces any existing content.
		createDir(URLUtils.getDirectoryName(pNomeCompletoDoArquivo));
		FileWriter fileWriter;
		try {
			fileWriter = new FileWriter(pNomeCompletoDoArquivo);
			fileWriter.write(pContent);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException pErro) {
			throw new br.com.evralor.api.business.service.exception.IOException(pErro);
        }
	}

	@Override
	public File createFile(String pFilename, boolean pOverride) {
		createDir(URLUtils.getDirectoryName(pFilename));
		// With pOverride an existing file is deleted first, so the returned file starts empty.
		if(pOverride && fileExists(pFilename)) {
			delete(pFilename);
		} 
		File result = new File(URLUtils.format(pFilename));
		try {
			// createNewFile does nothing when the file exists, so without pOverride the old
			// content is kept.
			result.createNewFile();
		} catch (IOException pErro) {
			throw new br.com.evralor.api.business.service.exception.IOException(pErro);
		}
		return result;
	}

	@Override
	public File createTempFile(String pFilename) {	
		createDir(configHolder.getRequiredString("directory.temp"));
		// The current millisecond count and an underscore prefix the name, so repeated calls with
		// one name usually get distinct files; the temp directory is created first if it is
		// missing.
		File result = new File(URLUtils.format(configHolder.getRequiredString("directory.temp") + "/" + System.currentTimeMillis() + "_" + pFilename));
		try {
			result.createNewFile();
		} catch (IOException pErro) {
			throw new br.com.evralor.api.business.service.exception.IOException(pErro);
		}
		return result;
	}

}
