/*
 * Read-side service contract over one entity type: paged lookups and counts narrowed by By rules,
 * the same in DataMap form with an added text filter, single lookups by key, and the entity's
 * metadata.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;

import java.io.Serializable;
import java.util.List;

public interface IReadOnlyService<Key extends Serializable, Entity extends IEntity<Key>> extends IService {
	List<Entity> findBy(int pOffset, int pLimit, Order pOrderRule, By... pByRule);

	Entity findById(Key pId);

	Long count(By... pByRule);

	Long countPlainBy(String pFilterText, By... pByRule);

	/**
	 * Same paging and ordering as findBy, but rows come back as DataMap values and free text
	 * narrows them too.
	 */
	List<DataMap<Key>> findPlainBy(int pOffset, int pLimit, String pFilterText, Order pOrderRule, By... pByRule);

	DataMap<Key> findPlainById(Key pId);

	EntityMetadata getEntityMetadata();
}
