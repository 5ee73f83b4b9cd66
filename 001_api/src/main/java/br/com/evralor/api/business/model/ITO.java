package br.com.evralor.api.business.model;

import java.io.Serializable;

/**
 * <p>Interface que tipifica objetos de transferencia de dados da aplicação.<p>
 */
public interface ITO extends Serializable {
	
}
