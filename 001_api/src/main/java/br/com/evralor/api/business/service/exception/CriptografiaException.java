/*
 * Runtime error with code ERROR-0026 that carries only a message and no cause.
 */
package br.com.evralor.api.business.service.exception;

public class CriptografiaException extends GenericRuntimeException {

	private static final long serialVersionUID = 2658713043203403582L;

	public CriptografiaException(String pMessage) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0026, pMessage);
	}
}
