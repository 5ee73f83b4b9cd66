/*
 * Adds create, update and delete on top of the read-only service, writing through a write
 * repository that each subclass supplies. Create and update each take a DataMap of field values
 * and pass it through MetadataEntityUtil.convertValues. They apply the values to an entity, call
 * the subclass hook methods so it can adjust the entity, persist it, then call a post-write hook.
 * Every hook is a no-op here, so a subclass overrides only the steps it needs.
 */
package br.com.evralor.api.gateway.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.service.ICrudService;
import br.com.evralor.api.business.service.exception.EntityNotFoundException;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.gateway.util.MetadataEntityUtil;
import br.com.evralor.api.gateway.validation.Validator;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractCrudServiceImpl<Key extends Serializable, Entity extends IEntity<Key>> extends AbstractReadOnlyServiceImpl<Key, Entity> implements ICrudService<Key, Entity> {

	protected static final Logger LOGGER = Logger.getLogger(AbstractCrudServiceImpl.class);
	private static final long	serialVersionUID	= -312092766759261877L;
	
	public AbstractCrudServiceImpl(Class<Entity> pEntityClass) {
		super(pEntityClass);
	}
	
	protected void bindProperties(Entity pEntity, DataMap<Key> pRegister) {}   			
		
	protected void bindProperties(DataMap<Key> pRegister) {} 
	
	@Transactional
	public Entity create(DataMap<Key> pRegister) {
		// Runs before createWithMap, so the subclass builds the entity from the map as
		// convertValues left it.
		MetadataEntityUtil.convertValues(getReadPlainRepository(), this.entityClass, pRegister);
		Entity newEntity = createWithMap(pRegister);
		bindProperties(newEntity, pRegister);
		delegateCreate(newEntity, pRegister);
		getWriteRepository().insert(newEntity);
		// Despite its name, this hook runs after insert has been called, inside the same
		// transaction.
		triggerBeforeCreate(newEntity);
		return newEntity;   
	}
	
	protected abstract Entity createWithMap(DataMap<Key> pRegister);

	protected void delegateCreate(Entity pEntity, DataMap<Key> pRegister) {}

	protected void delegateUpdate(Entity pEntity, DataMap<Key> pRegister) {}

	@Transactional
	public void delete(Key pKey) {
		// Deletes by key alone; no lookup or hook runs first.
		getWriteRepository().delete(pKey);
	}

	protected abstract IWriteRepository<Key, Entity> getWriteRepository(); 
		
	@Transactional
	public Entity update(DataMap<Key> pRegister) {
		// The key is read from the map entry "id" with an unchecked cast; a map without that entry
		// passes null on to findById.
		Entity entity = findById((Key)pRegister.get("id"));
		if (null != entity) {
			// The map-only hook runs first, so a subclass can rewrite raw values before they are
			// converted and copied onto the entity.
			bindProperties(pRegister);
			MetadataEntityUtil.convertValues(getReadPlainRepository(), this.entityClass, pRegister);
			MetadataEntityUtil.fillPossibleValues(entity, pRegister);
			bindProperties(entity, pRegister);
			// Validation runs after all values and binding hooks are applied but before
			// delegateUpdate and the write; build throws on any recorded error, so the update
			// stops before the repository is called.
			new Validator().constraintsJPA(entity).build();
			delegateUpdate(entity, pRegister);
			getWriteRepository().update(entity);
			triggerBeforeUpdate(entity);
		} else {
			// A key with no stored entity fails here; update never creates a new row.
			throw new EntityNotFoundException(pRegister.get("id"));
		}
		return entity;
	}
	
	protected void triggerBeforeUpdate(Entity pEntity) {}

	protected void triggerBeforeCreate(Entity pEntity) {}
	
	protected void updateWithMap(Entity pEntity, DataMap<Key> pRegister) {} 
}
