/*
 * Contract for storing, fetching, listing and deleting files by remote name on a file server, with
 * batch upload and download forms taking a map or set.
 */
package br.com.evralor.api.ftp.business;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IFTPService extends Serializable{

	boolean uploadFile(String pFileName, File pFile);

	void uploadFile(Map<String, File> pFiles);

	File downloadFile(String pFileName);

	Map<String, File> downloadFile(Set<String> pFileName);

	List<String> listPathContent(String pPath);

	boolean fileExists(String pFileName);

	void deleteFile(String pFileName);

	boolean createFolder(String pPath);

}
