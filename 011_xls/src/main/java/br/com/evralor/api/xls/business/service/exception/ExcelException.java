/*
 * Runtime exception for failures while reading or writing Excel files; it always carries error
 * code EXCEPTION_CODE_0020 along with the message and the underlying cause.
 */
package br.com.evralor.api.xls.business.service.exception;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

/**
 * Erro ao ler ou escrever excel.
 */
public class ExcelException extends GenericRuntimeException {

    private static final long serialVersionUID = 1941457258034380060L;

    public ExcelException(final String pMessage, final Exception pCause) {
        super(ExceptionCodeConstants.EXCEPTION_CODE_0020, pMessage, pCause);
    }

}
