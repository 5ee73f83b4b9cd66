/*
 * Wraps a cause as a GenericRuntimeException with the fixed code 0017 and a fixed message.
 */
package br.com.evralor.api.business.service.exception;

public class TenantTemplateException extends GenericRuntimeException {

    public TenantTemplateException(Throwable pErro) {
        super(ExceptionCodeConstants.EXCEPTION_CODE_0017, "Template não informado", pErro);
    }
}
