/*
 * The base of the OAuth security errors; it passes a code and a message to GenericRuntimeException
 * and substitutes code 0011 when the given code is null.
 */
package br.com.evralor.api.oauth.application.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

public class SecurityRuntimeException extends GenericRuntimeException {

	private static final long serialVersionUID = -7564952686163147611L;
	
	public SecurityRuntimeException(String pCode, String pMensagem) {
		super(pCode != null ? pCode : ExceptionCodeConstants.EXCEPTION_CODE_0011, pMensagem);
	}	
}
