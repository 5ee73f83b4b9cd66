/*
 * Wraps a ParseException as a runtime error with code ERROR-0003, a fixed message and the original
 * as its cause.
 */
package br.com.evralor.api.business.service.exception;

import java.text.ParseException;

public class DateParseException extends GenericRuntimeException {

	public DateParseException(ParseException pErro) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0003, "Erro ao converter data", pErro);
	}
}
