package br.com.evralor.api.gateway.persistence.repository;

import br.com.evralor.api.business.model.IEntity;

import java.io.Serializable;
import java.util.Map;

/**
 * The Interface WriteRepository.
 *
 * @param <Key> the generic type
 * @param <Entity> the generic type
 */
public interface IWriteRepository<Key extends Serializable, Entity extends IEntity<Key>> {

	/**
	 * Find by id.
	 *
	 * @param pId the id
	 * @return the entity
	 */
	Entity findById(Key pId);

	/**
	 * Save method should be aware if it is insert or update.
	 *
	 * @param pEntity the entity
	 * @return the entity
	 */
	Entity save(final Entity pEntity);

	/**
	 * Insert new entity.
	 *
	 * @param pEntity the entity
	 * @return the entity
	 */
	Entity insert(final Entity pEntity);

	/**
	 * Update entity.
	 *
	 * @param pEntity the entity
	 * @return the entity
	 */
	Entity update(final Entity pEntity);	

	/**
	 * Delete an entity.
	 *
	 * @param pEntity the entity
	 */
	void delete(final Entity pEntity);

	/**
	 * Delete by id.
	 *
	 * @param pId the id
	 */
	void delete(final Key pId);

	/**
	 * Atualiza a entidade a partir de um Named Query específico.
	 *
	 * @param pNamedQuery the named query
	 * @param pParameters the parameters
	 */
	void updateNamedQuery(String pNamedQuery, Map<String, Object> pParameters);

}
