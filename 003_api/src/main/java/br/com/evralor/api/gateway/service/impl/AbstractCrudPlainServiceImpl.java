/*
 * Extends the CRUD service with a second, flattened class: counts, page queries and single lookups
 * go through the read-plain repository against plainClass instead of the entity class. Each result
 * is turned into a DataMap by the inherited toDataMap. The countPlainBy, findPlainBy and
 * findPlainById overrides route through the public countFlatBy, findFlatBy and findFlatById
 * methods, so those flat methods are the only place the plain class is queried. Metadata is looked
 * up for the entity and plain class as a pair.
 */
package br.com.evralor.api.gateway.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.IPlainEntity;
import br.com.evralor.api.business.service.EntityMetadataCache;
import br.com.evralor.api.business.service.ICrudPlainService;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractCrudPlainServiceImpl<Key extends Serializable, Entity extends IEntity<Key>, 
	PlainEntity extends IPlainEntity<Key, Entity>> extends AbstractCrudServiceImpl<Key, Entity> implements ICrudPlainService<Key, Entity, PlainEntity> {
	
	private static final long serialVersionUID = -3392620585799264923L;
	public AbstractCrudPlainServiceImpl(Class<Entity> pEntityClass, Class<PlainEntity> pPlainClass) {
		super(pEntityClass);
		plainClass = pPlainClass;
	}

	/**
	 * Set only in the constructor, and passed to every read-plain repository call and to the
	 * metadata lookup in this class.
	 */
	protected Class<PlainEntity> plainClass;

	public Long countFlatBy(String pSearch, By... pRestriction) { 
		return getReadPlainRepository().count(plainClass, pSearch, pRestriction);
	}
	
	public List<PlainEntity> findFlatBy(int pFirst, int pMaxResult, String pSearch, Order pOrder, By... pRestriction) {
		return getReadPlainRepository().findBy(plainClass, pFirst, pMaxResult, pSearch, pOrder, pRestriction);
	}

	public PlainEntity findFlatById(Key pKey) {
		return getReadPlainRepository().findById(plainClass, pKey);
	}

	@Override
	public Long countPlainBy(String pSearch, By... pRestriction) {
		return countFlatBy(pSearch, pRestriction);
	}
	
	@Override
	@Transactional
	public List<DataMap<Key>> findPlainBy(int pFirst, int pMaxResult, String pSearch, Order pOrder, By... pRestriction) {		
		List<DataMap<Key>> result = new ArrayList<DataMap<Key>>();
		// A null or empty list from the repository yields an empty result list, never null.
		List<PlainEntity> lista = findFlatBy(pFirst, pMaxResult, pSearch, pOrder, pRestriction);
		if (lista != null && !lista.isEmpty()) {
			for (PlainEntity it : lista) {
				result.add(toDataMap(it));
			}
		}
		return result;
	}
	
	@Override
	@Transactional
	public DataMap<Key> findPlainById(Key pKey) { 
		// The repository result goes to toDataMap with no null check, so what happens for a key
		// with no row is up to toDataMap.
		return toDataMap(findFlatById(pKey));
	}

	@Override
	public EntityMetadata getEntityMetadata() {
		// Uses the two-argument cache lookup, so metadata is keyed on both the entity class and
		// its plain class, not on the entity class alone as in the read-only base.
		return EntityMetadataCache.get(this.entityClass, plainClass);
	}
}
