/*
 * Runtime error with code ERROR-0025 that carries only a message and no cause.
 */
package br.com.evralor.api.business.service.exception;

public class UnauthorizedException extends GenericRuntimeException {

	private static final long serialVersionUID = 2658713043203403582L;

	public UnauthorizedException(String pMessage) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0025, pMessage);
	}
}
