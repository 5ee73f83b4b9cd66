package br.com.evralor.api.ftp.business.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

import java.io.IOException;

/**
 * All three constructors share code 0009; only the message differs.
 */
public class FTPTransferFailException extends GenericRuntimeException {

	private static final long serialVersionUID = 1941457258034380060L;

	public FTPTransferFailException(IOException pCause) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0009, "Erro de FTP", pCause);
	}

	/**
	 * The message prints the source, an arrow, then the destination. Upload callers pass the local
	 * path as the source.
	 */
	public FTPTransferFailException(String pFrom, String pTo, IOException pCause) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0009, "Erro ao transferir arquivo " + pFrom + " -> " + pTo, pCause);
	}

	/**
	 * Message names a directory that could not be created.
	 */
	public FTPTransferFailException(String pPath, IOException pCause) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0009, "Erro ao criar diretorio " + pPath, pCause);
	}

}
