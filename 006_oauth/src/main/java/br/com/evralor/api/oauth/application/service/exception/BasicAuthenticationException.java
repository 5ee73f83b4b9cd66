/*
 * A security runtime error carrying exception code 0014 and the caller's message; the OAuth
 * service throws it when no client id is given.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

public class BasicAuthenticationException extends SecurityRuntimeException {

	private static final long serialVersionUID = -5794658280607211654L;

	public BasicAuthenticationException(String pMensagem) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0014, pMensagem);
	}	
}
