package br.com.evralor.api.ftp.business.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

public class FTPConnectionException extends GenericRuntimeException {

	private static final long serialVersionUID = 2947863911486937805L;

	/**
	 * Used when the server's greeting is not a positive completion. pReply is that FTP reply
	 * code.
	 */
	public FTPConnectionException(Integer pReply) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0008, "Erro ao conectar ao servidor FTP. Resposta: " + pReply);
	}

	/**
	 * Wraps a lower-level cause under the same code 0008.
	 */
	public FTPConnectionException(Exception pCause) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0008, "Erro ao conectar ao servidor FTP", pCause);
	}
}
