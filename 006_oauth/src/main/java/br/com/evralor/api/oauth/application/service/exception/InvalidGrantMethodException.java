/*
 * A security error with code 0012 for an unsupported grant type; the no-argument form uses a fixed
 * message and the other uses the caller's.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

public class InvalidGrantMethodException extends SecurityRuntimeException {

	private static final long serialVersionUID = -7564952686163147611L;
		
	public InvalidGrantMethodException() {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0012, "Grant Type nao suportado");
	}
	public InvalidGrantMethodException(String pMensagem) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0012, pMensagem);
	}
	
}
