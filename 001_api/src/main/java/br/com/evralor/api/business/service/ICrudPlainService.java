/*
 * Extends the CRUD contract with flat views of an entity, typed by its plain counterpart: a paged,
 * filtered lookup, a matching count and lookup by key.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.IPlainEntity;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;

import java.io.Serializable;
import java.util.List;

public interface ICrudPlainService<Key extends Serializable, Entity extends IEntity<Key>, FlatEntity extends IPlainEntity<Key, Entity>> extends ICrudService<Key, Entity> {

	/**
	 * Offset and limit page the results; the free text, order rule and any number of By rules
	 * filter and sort them.
	 */
	List<FlatEntity> findFlatBy(int pOffset, int pLimit, String pFilterText, Order pOrderRule, By... pByRule);

	Long countFlatBy(String pFilterText, By... pByRule);

	FlatEntity findFlatById(Key pId);
}
