/*
 * Unchecked base for the application's errors, pairing a message and optional cause with a code
 * string.
 */
package br.com.evralor.api.business.service.exception;

public class GenericRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -1358576852498174955L;

	/**
	 * Each constructor overwrites this initializer with its pCode argument, so getCode returns
	 * what the caller passed.
	 */
	protected String code = ExceptionCodeConstants.EXCEPTION_CODE_0001;

	public GenericRuntimeException(String pCode, String pMessage) {
		super(pMessage);

		code = pCode;
	}

	public GenericRuntimeException(String pCode, String pMessage, Throwable pError) {
		super(pMessage, pError);

		code = pCode;
	}

	public String getCode() {
		return code;
	}
}
