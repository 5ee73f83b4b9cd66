/*
 * Runtime error defaulting to ERROR-0002; the public constructors fix that code, while the
 * protected ones let subclasses supply their own.
 */
package br.com.evralor.api.business.service.exception;

public class DeveloperException extends GenericRuntimeException {
	private static final long serialVersionUID = -5948046439432292573L;

	public DeveloperException(String pMessage) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0002, pMessage);
	}

	public DeveloperException(String pMessage, Throwable pError) {
		this(ExceptionCodeConstants.EXCEPTION_CODE_0002, pMessage, pError);
	}

	protected DeveloperException(String pCode, String pMessage) {
		// Passing a null cause makes both protected forms end in the same super call.
		this(pCode, pMessage, null);
	}

	protected DeveloperException(String pCode, String pMessage, Throwable pError) {
		super(pCode, pMessage, pError);
	}
}
