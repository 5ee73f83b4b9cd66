/*
 * Base for validation errors: the one-argument form uses ERROR-0004, while the two-argument form
 * lets subclasses such as FieldInvalidException choose their own code.
 */
package br.com.evralor.api.business.service.exception;

public class ValidationException extends GenericRuntimeException {

	private static final long serialVersionUID = 2658713043203403582L;

	public ValidationException(String pMessage) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0004, pMessage);
	}

	public ValidationException(String pCode, String pMessage) {
		super(pCode, pMessage);
	}
}
