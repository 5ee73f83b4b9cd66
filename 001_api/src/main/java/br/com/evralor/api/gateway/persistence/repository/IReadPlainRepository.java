package br.com.evralor.api.gateway.persistence.repository;

import br.com.evralor.api.business.model.IEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The Interface ReadPlainRepository.
 */
public interface IReadPlainRepository extends Serializable {

	/**
	 * Find plain by id.
	 *
	 * @param <T>
	 *            the generic type
	 * @param pClass
	 *            the class
	 * @param pId
	 *            the id
	 * @return the t
	 */
	<T extends IEntity<?>> T findById(final Class<T> pClass, final Serializable pId);

	/**
	 * Find plain by.
	 *
	 * @param <T>
	 *            the generic type
	 * @param pClass
	 *            the class
	 * @param pPageStart
	 *            the page start
	 * @param pPageLimit
	 *            the page limit
	 * @param pSearch
	 *            the search text
	 * @param pOrder
	 *            the order
	 * @param pBys
	 *            the bys
	 * @return the list
	 */
	<T extends IEntity<?>> List<T> findBy(final Class<T> pClass, final int pPageStart, final int pPageLimit, String pSearch, final Order pOrder,
	        final By... pBys);

	/**
	 * Count.
	 *
	 * @param pClass
	 *            the class
	 * @param pSearch
	 *            the search text
	 * @param pBys
	 *            the bys
	 * @return the long
	 */
	Long count(final Class<?> pClass, String pSearch, final By... pBys);
}
