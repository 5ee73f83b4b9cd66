package br.com.evralor.api.business.service.exception;

import br.com.evralor.api.gateway.util.StringUtils;

public class FieldInvalidException extends ValidationException {
	private static final long serialVersionUID = -3216712157448904379L;

	/**
	 * All field names go into one message via StringUtils.arrayToString, under code ERROR-0005.
	 */
	public FieldInvalidException(final String... pFields) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0005, "Campos invalidos: " + StringUtils.arrayToString(pFields));
	}
}
