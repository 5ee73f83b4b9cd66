/*
 * A security runtime error that pairs exception code 0021 with the message given by the caller.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

public class KeyGeneratorException extends SecurityRuntimeException {

	private static final long serialVersionUID = -7564952686163147611L;

	public KeyGeneratorException(String pMensagem) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0021, pMensagem);
	}	
}
