/*
 * Builds entity metadata lazily and keeps it in one static map shared by all callers; both get
 * overloads route through addClass, which describes a class pair only on its first request and
 * returns the stored entry afterwards.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.gateway.util.MetadataEntityUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class EntityMetadataCache {
	protected static final Map<String, EntityMetadata> metadataByClass = new HashMap<>();

	public static EntityMetadata addClass(Class<?> pEntityClass, Class<?> pPlainClass) {
		// The key is the entity class name, plus an underscore and the plain class name when one
		// is given, so an entity alone and the same entity with a plain class get separate
		// entries.
		String key = pEntityClass.getName() + (pPlainClass != null ? "_" + pPlainClass.getName() : "");

		if (!metadataByClass.containsKey(key)) {
			EntityMetadata metadata = MetadataEntityUtil.describeEntity(pEntityClass, pPlainClass);
			metadataByClass.put(key, metadata);
		}

		return metadataByClass.get(key);
	}

	public static EntityMetadata get(Class<?> pEntityClass) {
		return addClass(pEntityClass, null);
	}

	public static EntityMetadata get(Class<?> pEntityClass, Class<?> pPlainClass) {
		return addClass(pEntityClass, pPlainClass);
	}
}
