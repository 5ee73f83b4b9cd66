/*
 * Wraps any exception under ERROR-0007, reusing its message and keeping it as cause.
 */
package br.com.evralor.api.business.service.exception;

public class IOException extends GenericRuntimeException {

	public IOException(Exception pErro) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0007, pErro.getMessage(), pErro);
	}
}
