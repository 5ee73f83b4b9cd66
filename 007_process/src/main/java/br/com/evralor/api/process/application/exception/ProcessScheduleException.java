/*
 * Unchecked exception for failed scheduling or scheduler queries: it wraps the underlying error
 * under code EXCEPTION_CODE_0019.
 */
package br.com.evralor.api.process.application.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

/**
 * Erro ao tentar agendar processo.
 * 
 * 
 */
public class ProcessScheduleException extends GenericRuntimeException {
	private static final long serialVersionUID = 4614493248373889368L;

	public ProcessScheduleException(Exception pErro) {
		// The base class receives the error code, the fixed message text below and the original
		// cause, so the root error stays reachable.
		super(ExceptionCodeConstants.EXCEPTION_CODE_0019, "api_processScheduleException_message", pErro);
	}

}
