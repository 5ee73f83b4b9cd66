package br.com.evralor.api.rest.gateway.service;

import br.com.evralor.api.business.model.ResultMap;

import java.io.Serializable;

/**
 * Interface that defines the basic operations of an MEntity Service. ICrudResourceService is the standard data
 * manipulation entity for REST.
 */
public interface ICrudResourceService<Key extends Serializable> extends IReadOnlyResourceService<Key> {

    /**
     * Creates a new entity.
     * 
     * @param pDTO
     *            DTO Object / Serialized.
     * @return A message containing an error.
     */
    public ResultMap create(String pDTO);

    /**
     * Deletes an entity from datastore.
     * 
     * @param pKey
     *            DTO Object ID.
     * @return A message containing an error.
     */
    public ResultMap delete(Key pKey);

    /**
     * Updates an entity on datastore.
     * 
     * @param pKey
     *            DTO Object ID.
     * @param pDTO
     *            DTO Object / Serialized.
     * @return A message containing an error.
     */
    public ResultMap update(Key pKey, String pDTO);

}
