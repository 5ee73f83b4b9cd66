package br.com.evralor.api.business.service.exception;

public class ForbiddenException extends GenericRuntimeException {

	private static final long serialVersionUID = 2658713043203403582L;

	/**
	 * Always code ERROR-0024; message only, no cause.
	 */
	public ForbiddenException(String pMessage) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0024, pMessage);
	}
}
