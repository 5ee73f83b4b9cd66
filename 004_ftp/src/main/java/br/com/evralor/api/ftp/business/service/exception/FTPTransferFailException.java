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
	 * The message prints the first argument, an arrow, then the second. Upload callers pass the
	 * local source path first.
	 */
	public FTPTransferFailException(String pTo, String pFrom, IOException pCause) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0009, "Erro ao transferir arquivo " + pTo + " -> " + pFrom, pCause);
	}

	/**
	 * Message names a directory that could not be created.
	 */
	public FTPTransferFailException(String pPath, IOException pCause) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0009, "Erro ao criar diretorio " + pPath, pCause);
	}

}
