/*
 * Runtime error with code ERROR-0006 whose message names the missing id, or a fixed placeholder
 * text when the id is null.
 */
package br.com.evralor.api.business.service.exception;

public class EntityNotFoundException extends GenericRuntimeException {
	private static final long serialVersionUID = -3216712157448904379L;

	public EntityNotFoundException(final Object pId) {
		super(ExceptionCodeConstants.EXCEPTION_CODE_0006, "Entidade não encontrada com o Id: " + ((pId!=null)?pId.toString():"Não Informado"));
	}
}
