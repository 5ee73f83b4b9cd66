/*
 * Generic read repository where the entity class is passed on each call, counting or listing rows
 * through queryMount and loading single entities by primary key.
 */
package br.com.evralor.api.gateway.persistence.repository.impl;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.IReadPlainRepository;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.persistence.repository.Predicate;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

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
 */
public class ReadPlainRepositoryImpl extends AbstractReadRepository implements IReadPlainRepository {

	/** Serialize ID */
	private static final long serialVersionUID = -3321340563177535089L;

	@PersistenceContext
	protected EntityManager entityManager;

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional
	public Long count( final Class<?> pClass, final String pSearch, final By... pRestriction ) {

		// Several Bys become one predicate through Predicate.and; with none, an empty array makes
		// queryMount add no where clause.
		if ( pRestriction != null && pRestriction.length > 0 ) {
			return count( pClass, pSearch, Predicate.and( pRestriction ) );
		} else {
			return count( pClass, pSearch, new Predicate[] {} );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Transactional
	public Long count( final Class<?> pClass, final String pSearch, final Predicate... pRestriction ) {

		// The HQL names the entity by the class's simple name, so that must match the mapped
		// entity name.
		final StringBuilder hql = new StringBuilder( "select count(o) from " + pClass.getSimpleName() + " o " );

		final Query query = queryMount( this.entityManager, pClass, hql, pSearch, null, pRestriction );
		return (Long) query.getSingleResult();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional
	public <T extends IEntity<?>> List<T> findBy( final Class<T> pClass, final int pFirst, final int pMaxResult, final String pSearch,
			final Order pOrder, final By... pRestrictions ) {

		final StringBuilder hql = new StringBuilder( "select object(o) from " + pClass.getSimpleName() + " o " );

		Query query;
		if ( pRestrictions != null && pRestrictions.length > 0 ) {
			query = queryMount( this.entityManager, pClass, hql, pSearch, pOrder, Predicate.and( pRestrictions ) );
		} else {
			query = queryMount( this.entityManager, pClass, hql, pSearch, pOrder );
		}

		// Paging applies only with a page index of zero or more and a positive size; otherwise
		// every matching row is returned. The index is multiplied by the size, so page 2 of size
		// 10 starts at row 20.
		if ( pFirst >= 0 && pMaxResult > 0 ) {

			// Inside a transaction, pending changes are written first and the persistence context
			// is emptied, so entities loaded earlier in that transaction become detached.
			if ( this.entityManager.isJoinedToTransaction() ) {
				this.entityManager.flush();
				this.entityManager.clear();
			}

			query.setFirstResult( pFirst * pMaxResult );
			query.setMaxResults( pMaxResult );
		}

		@SuppressWarnings("unchecked")
		final List<T> result = query.getResultList();
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional( noRollbackFor = { Exception.class } )
	public <T extends IEntity<?>> T findById( final Class<T> pClass, final Serializable pKey ) {
		// noRollbackFor on Exception keeps a failure here from marking the surrounding transaction
		// for rollback; find returns null when no row has the key.
		return this.entityManager.find( pClass, pKey );
	}

}
