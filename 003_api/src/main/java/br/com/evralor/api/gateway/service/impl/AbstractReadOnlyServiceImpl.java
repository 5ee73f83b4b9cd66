/*
 * Base read service for one entity class, with two read paths: typed entities from a read
 * repository that the subclass supplies, and search-string queries through an injected read-plain
 * repository that takes the entity class as an argument. Plain results are converted one at a time
 * into DataMaps by toDataMap, which subclasses can override. The entityClass given to the
 * constructor is the shared state that every plain query and the metadata lookup depend on. The
 * CRUD subclasses add writes on top of this and, in the plain variant, a separate flattened class.
 */
package br.com.evralor.api.gateway.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.service.EntityMetadataCache;
import br.com.evralor.api.business.service.IReadOnlyService;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.IReadPlainRepository;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractReadOnlyServiceImpl<Key extends Serializable, Entity extends IEntity<Key>> implements IReadOnlyService<Key, Entity> {

	/**
	 * Root logger; AbstractCrudServiceImpl declares its own LOGGER with the same name, which hides
	 * this one inside that subclass.
	 */
	protected static final Logger	LOGGER	= Logger.getRootLogger();

	private static final long	serialVersionUID	= -312092766759261871L;	

	@Inject
	protected IReadPlainRepository readPlainRepository;

	protected Class<Entity> entityClass;

	public AbstractReadOnlyServiceImpl(Class<Entity> pEntityClass) {
		this.entityClass = pEntityClass;
	}

	public Long count(By... pRestriction) { 
		return getReadRepository().count(pRestriction);
	}

	/**
	 * Unlike count, this goes through the plain repository and also takes a search string, keyed
	 * on entityClass.
	 */
	public Long countPlainBy(String pSearch, By... pRestriction) { 
		return getReadPlainRepository().count(this.entityClass, pSearch, pRestriction);
	}

	public List<Entity> findBy(int pFirst, int pMaxResult, Order pOrder, By... pRestriction) {
		return getReadRepository().findBy(pFirst, pMaxResult, pOrder, pRestriction);
	}

	@Transactional
	public Entity findById(Key pKey) {
		return getReadRepository().findById(pKey);
	}

	@Transactional
	public List<DataMap<Key>> findPlainBy(int pFirst, int pMaxResult, String pSearch, Order pOrder, By... pRestriction) {
		List<DataMap<Key>> result = new ArrayList<DataMap<Key>>();
		// A null or empty result from the repository gives an empty list, never null.
		List<Entity> lista = getReadPlainRepository().findBy(this.entityClass, pFirst, pMaxResult, pSearch, pOrder, pRestriction);
		if (lista != null && !lista.isEmpty()) {
			for(IEntity<Key> it : lista) {
				result.add(toDataMap(it));
			}
		}
		return result;
	}

	@Transactional
	public DataMap<Key> findPlainById(Key pKey) { 
		// The repository result is handed to toDataMap without a null check.
		return toDataMap(getReadPlainRepository().findById(this.entityClass, pKey));
	}

	public EntityMetadata getEntityMetadata() {
		return EntityMetadataCache.get(this.entityClass);
	}

	/**
	 * The single access point for the plain repository; the CRUD subclasses call it too when
	 * converting map values.
	 */
	protected IReadPlainRepository getReadPlainRepository() {
		return this.readPlainRepository;
	}

	protected abstract IReadRepository<Key, Entity> getReadRepository();   

	/**
	 * Every plain read in this class and its subclasses converts through this method, so
	 * overriding it changes the shape of all their results.
	 */
	protected DataMap<Key> toDataMap(IEntity<Key> pReg) {
		return ConvertUtils.convertToDataMap(pReg);
	}
}
