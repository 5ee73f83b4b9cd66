/*
 * Adds create, update and delete to the read-only service; create and update take a DataMap typed
 * by the key and return the entity.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.IEntity;

import java.io.Serializable;

public interface ICrudService<Key extends Serializable, Entity extends IEntity<Key>> extends IReadOnlyService<Key, Entity> {
	Entity create(DataMap<Key> plainEntity);

	void delete(Key id);

	Entity update(DataMap<Key> plainEntity);
}
