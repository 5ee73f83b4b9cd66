/*
 * Validation error with code ERROR-0018 whose message lists the given field names as rendered by
 * StringUtils.arrayToString.
 */
package br.com.evralor.api.business.service.exception;

import br.com.evralor.api.gateway.util.StringUtils;

public class RequiredFieldException extends ValidationException {
	private static final long serialVersionUID = -3216712157448904379L;

	public RequiredFieldException(final String... pFields) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0018, "Campos requidos: " + StringUtils.arrayToString(pFields));
	}
}
