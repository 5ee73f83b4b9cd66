/*
 * Serializable contract for creating, reading, writing and deleting files and directories by path.
 * Temp variants place files under a configured directory, and readFile takes a string path, URI or
 * URL.
 */
package br.com.evralor.api.gateway.file;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.util.List;

public interface IFileRepository extends Serializable {

	File createDir(String pDirName);

	File createTempDir(String pDirName);

	void delete(String pFileName);

	void deleteDir(String pDirName);

	boolean fileExists(String pFileName);

	String readFile(String pFileName);
	String readFile(URI pURI);
	String readFile(URL pURL);

	List<String> readFileLines(String pFileName);

	void saveFile(String pNomeCompletoDoArquivo, String pContent);

	File createFile(String pFilename, boolean pOverride);

	File createTempFile(String pFilename);
}
