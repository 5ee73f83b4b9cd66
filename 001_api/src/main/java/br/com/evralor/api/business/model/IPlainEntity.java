package br.com.evralor.api.business.model;

import java.io.Serializable;

/**
 * <p>Interface que define dados em comum de uma entidade plain do banco de dados.</p>
 */
public interface IPlainEntity<Key extends Serializable, Entity extends IEntity<Key>> extends IEntity<Key> {
	
}
