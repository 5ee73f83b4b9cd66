/*
 * Builds EntityMetadata for an entity class from the JPA and project annotations on its fields,
 * and applies a DataMap of raw values to entities. describeEntity walks the entity class for
 * entity fields, and the plain class (or the entity itself) for plain, search and label fields;
 * describeField describes each one, using its position as the order. convertValues rewrites the
 * map's values in place into the field types and loads referenced entities through the repository.
 * fillPossibleValues then copies the map's values into an entity's fields by reflection, so
 * callers run convertValues first when the map holds raw text.
 */
package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.IPlainEntity;
import br.com.evralor.api.business.service.EntityMetadataCache;
import br.com.evralor.api.business.service.exception.DeveloperException;
import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldEntityIdentifier;
import br.com.evralor.api.gateway.persistence.annotation.FieldTextSearch;
import br.com.evralor.api.gateway.persistence.repository.IReadPlainRepository;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Transient;

/**
 * Descreve as entidades a partir das suas anotacoes e aplica os valores de um mapa sobre elas.
 */
public abstract class MetadataEntityUtil {

	/**
	 * Monta os metadados: campos da entidade pela classe da entidade, campos plain, de busca e de identificacao pela classe plain (a
	 * propria entidade quando nao ha).
	 */
	@SuppressWarnings("unchecked")
	public static EntityMetadata describeEntity(Class<?> pEntityClass, Class<?> pPlainClass) {
		// With no plain class, the entity's own fields also serve as plain fields.
		Class<?> plainClass = pPlainClass != null ? pPlainClass : pEntityClass;
		EntityDoc doc = pEntityClass.getAnnotation(EntityDoc.class);
		EntityMetadata metadata = new EntityMetadata((Class<IEntity<?>>) pEntityClass, (Class<IPlainEntity<?, ?>>) plainClass,
				doc != null ? doc.label() : pEntityClass.getSimpleName(), doc != null ? doc.description() : "");
		List<Field> entityFields = getFields(pEntityClass);
		for (Field field : entityFields) {
			// indexOf gives the field's position in the flattened list, with superclass fields
			// first, so the order starts at 0.
			metadata.addEntityField(describeField(field, entityFields.indexOf(field)));
		}
		List<Field> plainFields = getFields(plainClass);
		for (Field field : plainFields) {
			FieldMetadata fieldMetadata = describeField(field, plainFields.indexOf(field));
			metadata.addPlainField(fieldMetadata);
			if (field.isAnnotationPresent(FieldTextSearch.class)) {
				// The search and label lists receive the same FieldMetadata object that was just
				// added as a plain field.
				metadata.addSearchField(fieldMetadata);
			}
			if (field.isAnnotationPresent(FieldEntityIdentifier.class)) {
				metadata.addLabelField(field.getAnnotation(FieldEntityIdentifier.class).value(), fieldMetadata);
			}
		}
		return metadata;
	}

	protected static FieldMetadata describeField(Field pField, int pOrder) {
		Column column = pField.getAnnotation(Column.class);
		FieldDoc doc = pField.getAnnotation(FieldDoc.class);
		FieldEntityIdentifier identifier = pField.getAnnotation(FieldEntityIdentifier.class);
		// A size is recorded only for a String field that has @Column and no @Lob; for example,
		// @Column(length = 255) gives 255, while a Long field or a @Lob text gives 0.
		boolean text = String.class.equals(pField.getType()) && column != null && !pField.isAnnotationPresent(Lob.class);
		// validation gets the identifier separator, or "" when there is none. required means
		// @Column(nullable = false), fixed means that FieldDoc lists possible values, and calculed
		// means @Transient.
		return new FieldMetadata(pField.getName(), pField.getType(), doc != null ? doc.label() : pField.getName(), text ? column.length() : 0, pOrder,
				identifier != null ? identifier.separator() : "", pField.isAnnotationPresent(Id.class), column != null && !column.nullable(),
				doc != null && doc.possibleValues().length > 0, pField.isAnnotationPresent(Transient.class));
	}

	/**
	 * Campos de instancia da classe e das superclasses, na ordem de declaracao.
	 */
	protected static List<Field> getFields(Class<?> pClass) {
		List<Field> fields = new ArrayList<Field>();
		// The walk stops below Object, or when getSuperclass returns null, as it does for an
		// interface.
		for (Class<?> clazz = pClass; clazz != null && !Object.class.equals(clazz); clazz = clazz.getSuperclass()) {
			List<Field> declared = new ArrayList<Field>();
			for (Field field : clazz.getDeclaredFields()) {
				// Static fields are skipped, so an interface such as ITenant yields no fields at
				// all.
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					declared.add(field);
				}
			}
			// Inserting each class's batch at index 0 puts ancestors first: for B extends A, A's
			// fields come before B's.
			fields.addAll(0, declared);
		}
		return fields;
	}

	/**
	 * Converte cada valor do mapa para o tipo do seu campo; referencias a outras entidades sao carregadas pelo id.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void convertValues(IReadPlainRepository pRepository, Class<?> pEntityClass, DataMap<?> pDataMap) {
		for (Field field : getFields(pEntityClass)) {
			String name = field.getName();
			// Only keys that match a field name and hold a non-null value are touched; other keys,
			// such as "unknown" in the tests, stay as they are.
			if (pDataMap.containsAndNotNull(name)) {
				Object value = pDataMap.get(name);
				if (IEntity.class.isAssignableFrom(field.getType())) {
					// A reference may arrive as a map with an "id" entry, as a bare id, or as an
					// entity that is already loaded.
					Object id = value instanceof Map ? ((Map<String, Object>) value).get("id") : value;
					FieldMetadata key = EntityMetadataCache.get(field.getType()).getKeyField();
					// An entity is kept as it is; otherwise the id is converted to the key field's
					// type when there is a key field, then loaded with findById, which needs a
					// non-null repository.
					value = id instanceof IEntity ? id : pRepository.findById((Class) field.getType(), (Serializable) (key != null ? key.convert(id) : id));
				} else {
					// The field is looked up in the metadata of pEntityClass; the tests turn 10
					// into "10" for a String field.
					value = EntityMetadataCache.get(pEntityClass).getEntityField(name).convert(value);
				}
				pDataMap.put(name, value);
			}
		}
	}

	/**
	 * Atribui aos campos da entidade os valores que o mapa possui.
	 */
	public static void fillPossibleValues(Object pEntity, DataMap<?> pDataMap) {
		for (Field field : getFields(pEntity.getClass())) {
			// This checks containsKey rather than the non-null check in convertValues, so a key
			// mapped to null writes null, and fields absent from the map keep their values.
			if (pDataMap.containsKey(field.getName())) {
				try {
					field.setAccessible(true);
					field.set(pEntity, pDataMap.get(field.getName()));
				} catch (IllegalAccessException | IllegalArgumentException pErro) {
					// A value whose type does not fit the field, for example null for a primitive
					// or an unconverted String for a Date, surfaces as a DeveloperException that
					// names the field.
					throw new DeveloperException("Nao foi possivel atribuir o campo " + field.getName(), pErro);
				}
			}
		}
	}
}
