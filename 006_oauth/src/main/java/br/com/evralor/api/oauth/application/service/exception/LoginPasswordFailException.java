/*
 * A security runtime error that pairs exception code 0030 with the message given by the caller.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

public class LoginPasswordFailException extends SecurityRuntimeException {

	private static final long serialVersionUID = -7564952686163147611L;
		
	public LoginPasswordFailException(String pMensagem) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0030, pMensagem);
	}	
}
