/*
 * A security runtime error that pairs exception code 0015 with the message given by the caller.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

public class InvalidNonceException extends SecurityRuntimeException {

	private static final long serialVersionUID = -7564952686163147611L;
		
	public InvalidNonceException(String pMensagem) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0015, pMensagem);
	}
	
}
