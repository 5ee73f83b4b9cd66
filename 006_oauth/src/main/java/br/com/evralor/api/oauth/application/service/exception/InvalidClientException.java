/*
 * A security error with code 0013 and a fixed message, thrown when the client id is unknown or its
 * secret does not match.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

public class InvalidClientException extends SecurityRuntimeException {

	private static final long serialVersionUID = -7564952686163147611L;
		
	public InvalidClientException() {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0013, "Client-Id or Client-Secret is invalid");
	}
}
