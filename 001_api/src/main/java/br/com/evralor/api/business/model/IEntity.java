package br.com.evralor.api.business.model;

import java.io.Serializable;

/**
 * <p>Interface que define dados em comum de uma entidade banco de dados.</p>
 */
public interface IEntity<Key extends Serializable> extends ITO {
		
	/**
	 * <p>Obtém a chave primaria da entidade.</p>
	 * @return chave primaria
	 */
	public Key getId();
	
}
