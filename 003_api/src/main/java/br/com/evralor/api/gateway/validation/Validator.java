/*
 * Collects field errors in a map keyed by field name through chained checks; build then throws one
 * ValidationException carrying every message if any were recorded. constraintsJPA derives its
 * checks from cached entity metadata and reads each field's value by reflection through Mirror.
 * Because the map is keyed by name, a later failing check on the same field replaces the earlier
 * message.
 */
package br.com.evralor.api.gateway.validation;

import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.service.EntityMetadataCache;
import br.com.evralor.api.business.service.exception.ValidationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.vidageek.mirror.dsl.Mirror;

public class Validator {

	protected static Mirror mirror = new Mirror();
	
	protected Map<String, String> errors = new HashMap<String, String>();

	public Validator notNull(String pName, Object pObject) {
		if (null == pObject) {
			this.errors.put(pName, "\u00e9 obrigat\u00f3rio");
		}
		return this;
	}

	public Validator notEmpty(String pName, Object pObject) { 
		// Empty means null, an empty String or an empty Collection; a blank string such as " "
		// passes.
		if ((null == pObject)
				|| (pObject instanceof String) && ((String)pObject).isEmpty()
				|| (pObject instanceof Collection) && ((Collection<?>)pObject).isEmpty()) {
			this.errors.put(pName, "\u00e9 obrigat\u00f3rio");
		}
		return this;
	} 

	public Validator constraintsJPA(IEntity pEntity) {
		if (pEntity != null) {
			EntityMetadata entityMetadata = EntityMetadataCache.get(pEntity.getClass());
			for (FieldMetadata field : entityMetadata.getEntityFields()) {  
				Object value = mirror.on(pEntity).get().field(field.getFieldName());
				// Key fields are skipped by the required check, so an entity whose id is still
				// null can pass.
				if ((field.isRequired()) && (!field.isKey())) {
					notNull(field.getFieldName(), value);
				}
				// Length is checked only when the metadata size is above zero and the field type
				// is String, which is what makes the cast to String hold.
				if ((field.getSize() > 0) && (field.getType().equals(String.class.getName()))) {
					maxLength(field.getFieldName(), field.getSize(), (String)value);
				}
			}
		}

		return this;
	} 

	public Validator maxLength(String pName, Integer pSize, String pObject) {
		// Null passes maxLength, while minLength below treats null as too short.
		if ((null != pObject) && (pObject.length() > pSize)) {
			this.errors.put(pName, "tem tamanho maximo de " + pSize);
		}
		return this;
	}

	public Validator minLength(String pName, Integer pSize, String pObject) {
		if ((null == pObject) || (pObject.length() < pSize)) {
			this.errors.put(pName, "tem tamanho minimo de " + pSize);
		}
		return this;
	}
	
	public void build() {
		if (!this.errors.isEmpty()) {
			// Example: errors {name: "tem tamanho maximo de 10"} give "Validation errors! Campo
			// 'name' tem tamanho maximo de 10."; across several fields the order follows HashMap
			// iteration, which is unspecified.
			String messages = "Validation errors!";
			for (Map.Entry<String, String> it:  this.errors.entrySet()) {
				messages += " Campo '" + it.getKey() + "' " + it.getValue() + ".";
			}
			throw new ValidationException(messages.trim());
		}
	}
}
