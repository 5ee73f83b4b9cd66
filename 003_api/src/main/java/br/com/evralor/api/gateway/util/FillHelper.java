/*
 * Null-safe lookups by id: both overloads return null without calling the repository or service
 * when the id is null, and otherwise return whatever findById gives.
 */
package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.service.ICrudService;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;

import java.io.Serializable;

public class FillHelper {

	public static <Key extends Serializable, Entity extends IEntity<Key>> Entity fillEntityById(IReadRepository<Key, Entity> pRepository, Key pId) {
		// Stays null for a null id, so a caller cannot tell a null id from a missing row.
		Entity entity = null;
		if (null != pId) {
			entity = pRepository.findById(pId);
		}
		return  entity;
	}

	public static <Key extends Serializable, Entity extends IEntity<Key>> Entity fillEntityById(ICrudService<Key, Entity> pService, Key pId) { 
		Entity entity = null;
		if (null != pId) {
			entity = pService.findById(pId);
		}
		return  entity;
	}
}
