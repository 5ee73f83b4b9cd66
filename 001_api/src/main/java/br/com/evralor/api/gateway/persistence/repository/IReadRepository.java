package br.com.evralor.api.gateway.persistence.repository;

import br.com.evralor.api.business.model.IEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The Interface ReadRepository.
 *
 * @param <Key> the generic type
 * @param <Entity> the generic type
 */
public interface IReadRepository<Key extends Serializable, Entity extends IEntity<Key>> {

	/**
	 * Count.
	 *
	 * @param pRestriction the bys
	 * @return the long
	 */
	Long count(final By... pRestriction);

	/**
	 * Find by, paged: the first page is zero.
	 *
	 * @param pFirst the page
	 * @param pMaxResult the page size
	 * @param pOrder the order
	 * @param pRestriction the bys
	 * @return the list
	 */
	List<Entity> findBy(final int pFirst, final int pMaxResult, final Order pOrder, final By... pRestriction);

	/**
	 * Find by id.
	 *
	 * @param pKey the id
	 * @return the entity
	 */
	Entity findById(final Key pKey);

	/**
	 * Find unique.
	 *
	 * @param pRestriction the bys
	 * @return the entity, or null when none matches
	 */
	Entity findUnique(final By... pRestriction);

}
