/*
 * Adds insert, update, save and delete on top of the entity-bound read repository, flushing when
 * inside a transaction so database errors surface within the call. Insert and update run JPA
 * validation first. save picks insert or update by whether the entity already has an id, and
 * delete by key loads the entity first so it is managed when removed. Named bulk updates run
 * through updateNamedQuery.
 */
package br.com.evralor.api.gateway.persistence.repository.impl;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.service.exception.EntityNotFoundException;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.gateway.validation.Validator;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

/**
 * ORM implementation.
 * 
 * <ul>
 * <li>Insert Insert a entity on database
 * <li>Update Update a entity on database
 * <li>Delete Delete a entity on database
 * </ul>
 * 
 * 
 * @param <Entity extends IEntity>
 * 
 */
public abstract class WriteRepositoryImpl<Key extends Serializable, Entity extends IEntity<Key>> extends ReadRepositoryImpl<Key, Entity>
		implements IWriteRepository<Key, Entity> {

	/** serialization ID */
	private static final long serialVersionUID = 6281106317663169484L;

	public WriteRepositoryImpl( final Class<Entity> pEntityClass ) {
		super( pEntityClass );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional
	public Entity insert( final Entity pEntity ) {

		// JPA bean validation
		new Validator().constraintsJPA( pEntity ).build();

		this.entityManager.persist( pEntity );
		// Flushing only when joined to a transaction writes the insert at once, so database
		// constraint errors and generated values appear before the method returns.
		if ( this.entityManager.isJoinedToTransaction() ) {
			this.entityManager.flush();
		}
		return pEntity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional
	public Entity update( final Entity pEntity ) {

		// JPA bean validation
		new Validator().constraintsJPA( pEntity ).build();

		// merge returns the managed copy, with its version and generated values
		final Entity merged = this.entityManager.merge( pEntity );
		if ( this.entityManager.isJoinedToTransaction() ) {
			this.entityManager.flush();
		}
		// pEntity stays detached after merge, so callers must keep working with the returned
		// object.
		return merged;
	}

	/**
	 * {@inheritDoc}
	 */
	@Transactional
	public Entity save( final Entity pEntity ) {

		// A null id means a new entity; on insert the same instance is returned, now managed,
		// while update returns the merged copy.
		if ( pEntity.getId() != null ) {
			return update( pEntity );
		} else {
			insert( pEntity );
		}
		return pEntity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Transactional
	public void delete( final Entity pEntity ) {
		// remove needs a managed entity, which is why the key-based delete loads it first.
		this.entityManager.remove( pEntity );

		if ( this.entityManager.isJoinedToTransaction() ) {
			this.entityManager.flush();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional
	public void delete( final Key pKey ) {

		@SuppressWarnings("unchecked")
		final Entity entity = (Entity) this.entityManager.find( getClassType(), pKey );
		// A missing key throws EntityNotFoundException instead of deleting nothing silently.
		if ( entity == null ) {
			throw new EntityNotFoundException( pKey );
		}
		delete( entity );
	}

	/**
	 * {@inheritDoc}
	 */
	@Transactional
	public void updateNamedQuery( final String pName, final Map<String, Object> pParameters ) {

		final Query query = this.entityManager.createNamedQuery( pName );

		// A null map binds nothing; each key must name a parameter of the named query. The updated
		// row count from executeUpdate is discarded.
		if ( pParameters != null ) {
			for ( final Map.Entry<String, Object> it : pParameters.entrySet() ) {
				query.setParameter( it.getKey(), it.getValue() );
			}
		}

		query.executeUpdate();
	}
}
