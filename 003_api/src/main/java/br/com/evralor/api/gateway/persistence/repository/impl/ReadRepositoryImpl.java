/*
 * Base read repository bound to one entity class given by the subclass constructor, answering
 * counts, single lookups and optionally paged lists through queryMount. Each By-based method folds
 * its Bys into one predicate with Predicate.and and delegates to the Predicate-based count or
 * findList, so list queries share one HQL prefix and paging rule. No method here passes a search
 * string, so the text search in queryMount is never used. This class carries no transaction
 * annotations and does not flush before paging.
 */
package br.com.evralor.api.gateway.persistence.repository.impl;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.persistence.repository.Predicate;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Repository implementation.
 * 
 * <ul>
 * <li>Paging: The first page is zero.
 * <li>Ordering: OrderBy use {@link Order} class.
 * <li>Filter: Filter use {@link By} class.
 * </ul>
 * 
 * @see {@link By} and {@link Order}
 * 
 * @param <Key extends Serializable> Entity primary key type.
 * @param <Entity extends IEntity<Key>> Entity type.
 * 
 * @see {@link Serializable}
 * 
 */
public abstract class ReadRepositoryImpl<Key extends Serializable, Entity extends IEntity<Key>> extends AbstractReadRepository implements
		IReadRepository<Key, Entity> {

	/** Serialize ID */
	private static final long serialVersionUID = -3321340563177535089L;

	@PersistenceContext
	protected EntityManager entityManager;

	/**
	 * Set once in the constructor; it names the entity in the HQL and types the lookups.
	 */
	protected Class<Entity> entityClass;

	public ReadRepositoryImpl( final Class<Entity> pEntityClass ) {
		super();
		this.entityClass = pEntityClass;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long count( final By... pRestriction ) {

		if ( pRestriction != null && pRestriction.length > 0 ) {
			return count( Predicate.and( pRestriction ) );
		} else {
			// The cast selects the Predicate overload, since a bare null would fit both vararg
			// overloads; queryMount treats a null array as no restrictions.
			return count( (Predicate[]) null );
		}
	}

	/**
	 * Name of entity class for HQL.
	 * 
	 * @return String
	 */
	protected String getClassName() {
		// HQL uses the simple class name, which must match the mapped entity name.
		return this.entityClass.getSimpleName();
	}

	/**
	 * Entity class.
	 * 
	 * @return Class
	 */
	protected Class<?> getClassType() {
		return this.entityClass;
	}

	/**
	 * {@inheritDoc}
	 */
	public Long count( final Predicate... pRestriction ) {

		final StringBuilder hql = new StringBuilder( "select count(o) from " + getClassName() + " o " );

		// Search and order are null because a count needs neither.
		final Query query = queryMount( this.entityManager, this.entityClass, hql, null, null, pRestriction );
		return (Long) query.getSingleResult();
	}

	/**
	 * {@inheritDoc}
	 */
	public Entity findUnique( final By... pRestriction ) {

		final StringBuilder hql = new StringBuilder( "select object(o) from " + getClassName() + " o " );

		Query query;
		if ( pRestriction != null && pRestriction.length > 0 ) {
			query = queryMount( this.entityManager, this.entityClass, hql, null, null, Predicate.and( pRestriction ) );
		} else {
			query = queryMount( this.entityManager, this.entityClass, hql, null, null );
		}

		// No row yields null instead of an exception; more than one row still fails through
		// getSingleResult.
		try {
			@SuppressWarnings("unchecked")
			final Entity result = (Entity) query.getSingleResult();

			return result;
		} catch ( final NoResultException pErro ) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Entity> findBy( final By... pRestrictions ) {
		if ( pRestrictions != null && pRestrictions.length > 0 ) {
			// Passing -1 for both page values turns paging off in findList, so all matching rows
			// are returned.
			return findList( -1, -1, null, Predicate.and( pRestrictions ) );
		} else {
			return findList( -1, -1, null );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Entity> findBy( final int pFirst, final int pMaxResult, final Order pOrder, final By... pRestriction ) {
		if ( pRestriction != null && pRestriction.length > 0 ) {
			return findList( pFirst, pMaxResult, pOrder, Predicate.and( pRestriction ) );
		} else {
			return findList( pFirst, pMaxResult, pOrder );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Entity> findBy( final int pFirst, final int pMaxResult, final Order pOrder, final Predicate... pRestrictions ) {
		if ( pRestrictions != null && pRestrictions.length > 0 ) {
			return findList( pFirst, pMaxResult, pOrder, pRestrictions );
		} else {
			return findList( pFirst, pMaxResult, pOrder );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Entity> findBy( final Order pOrder, final By... pRestrictions ) {
		if ( pRestrictions != null && pRestrictions.length > 0 ) {
			return findList( -1, -1, pOrder, Predicate.and( pRestrictions ) );
		} else {
			return findList( -1, -1, pOrder );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Entity> findBy( final Order pOrder, final Predicate... pRestriction ) {
		// Unlike the By overloads, the predicates are passed on as given; an empty array adds no
		// where clause.
		return findList( -1, -1, pOrder, pRestriction );
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Entity> findBy( final Predicate... pRestriction ) {
		return findList( -1, -1, null, pRestriction );
	}

	/**
	 * Search and return a result list.
	 * 
	 * @param pFirst Start page
	 * @param pMaxResult Max result
	 * @param pOrder Sort order
	 * @param pRestrictions Predicate criterions
	 * 
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	protected List<Entity> findList( final int pFirst, final int pMaxResult, final Order pOrder,
			final Predicate... pRestrictions ) {

		final StringBuilder hql = new StringBuilder( "select object(o) from " + getClassName() + " o " );

		final Query query = queryMount( this.entityManager, this.entityClass, hql, null, pOrder, pRestrictions );

		// Both page index and size must be valid for paging; the offset is index times size, so
		// page 0 of size 25 covers rows 0 to 24.
		if ( pFirst >= 0 && pMaxResult > 0 ) {

			query.setFirstResult( pFirst * pMaxResult );
			query.setMaxResults( pMaxResult );
		}

		return query.getResultList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Entity findById( final Key pKey ) {
		@SuppressWarnings("unchecked")
		final Entity entity = (Entity) this.entityManager.find( getClassType(), pKey );
		return entity;
	}

}
