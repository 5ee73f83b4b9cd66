/*
 * Describes an API resource: its class name, label and description, plus named field definitions
 * split into entity, plain, search and label groups. The map-based constructor rebuilds each group
 * from lists of field maps, numbering label fields from 1 in list order. Label fields live both in
 * a position-keyed map and in orderedLabels, a list kept sorted by position, which getLabelString
 * walks to build display text from a DataMap. parseFieldsValues uses the plain fields to convert
 * raw values in a DataMap to their Java types in place.
 */
package br.com.evralor.api.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Objeto que define os metadados de um recurso da api.<p>
 */
public class EntityMetadata implements ITO {
	
	private static final long serialVersionUID = -5088187977939184005L;
	
	protected String className;
	protected String simpleName;
	protected String label;
	protected String description;
	/**
	 * Field groups are keyed by field name, so adding a second field with the same name replaces
	 * the first.
	 */
	protected Map<String, FieldMetadata> entityFields = new HashMap<String, FieldMetadata>();
	protected Map<String, FieldMetadata> plainFields = new HashMap<String, FieldMetadata>();
	protected Map<String, FieldMetadata> searchFields = new HashMap<String, FieldMetadata>();
	/**
	 * Maps each label position to its field; orderedLabels mirrors it sorted by position and is
	 * rebuilt on every addLabelField call.
	 */
	protected Map<Integer, FieldMetadata> labelFields = new HashMap<Integer, FieldMetadata>();
	protected ArrayList<FieldMetadata> orderedLabels = new ArrayList<FieldMetadata>();
	protected Set<String> uks = new HashSet<String>();
	
	public EntityMetadata() {
	}
	
	public EntityMetadata(Class<IEntity<?>> pEntityClass, Class<IPlainEntity<?, ?>> pPlainClass, String pLabel, String pDescription) {
		this();
		this.className = pEntityClass.getName();
		this.simpleName = pEntityClass.getSimpleName();
		this.label = pLabel;
		this.description = pDescription;
	}

	public EntityMetadata(DataMap<String> pMap) {
		this();

		this.className = pMap.getString("className");
		this.simpleName = pMap.getString("simpleName");
		this.label = pMap.getString("label");
		this.description = pMap.getString("description");

		// Each group is optional in the source map; an absent or null list leaves that group
		// empty.
		if (pMap.containsAndNotNull("entityFields")) {
			for (Map<String, Object> it : pMap.getListOfMap("entityFields")) {
				FieldMetadata field = new FieldMetadata(new DataMap<String>(it));

				this.entityFields.put(field.getFieldName(), field);
			}
		}

		if (pMap.containsAndNotNull("plainFields")) {
			for (Map<String, Object> it : pMap.getListOfMap("plainFields")) {
				FieldMetadata field = new FieldMetadata(new DataMap<String>(it));
				
				this.plainFields.put(field.getFieldName(), field);
			}
		}

		if (pMap.containsAndNotNull("searchFields")) {
			for (Map<String, Object> it : pMap.getListOfMap("searchFields")) {
				FieldMetadata field = new FieldMetadata(new DataMap<String>(it));

				this.searchFields.put(field.getFieldName(), field);
			}
		}

		if (pMap.containsAndNotNull("labelFields")) {
			// Positions follow list order: the first label map gets 1, the second 2, and so on.
			Integer count = 1;
			
			for (Map<String, Object> it : pMap.getListOfMap("labelFields")) {
				FieldMetadata field = new FieldMetadata(new DataMap<String>(it));
				
				this.addLabelField(count, field);
				
				count++;
			}
		}
	}

	public String getClassName() {
		return this.className;
	}
	
	public Collection<FieldMetadata> getEntityFields() {
		// Returns the HashMap's live values view, in no defined order; the same holds for the
		// plain and search getters.
		return this.entityFields.values();
	}
	
	public Collection<FieldMetadata> getPlainFields() {
		return this.plainFields.values();
	}
	
	public Collection<FieldMetadata> getSearchFields() {
		return this.searchFields.values();
	}
	
	/**
	 * Returns the internal sorted list itself, so changes made by the caller alter this metadata.
	 */
	public List<FieldMetadata> getLabelFields() {
		return this.orderedLabels;
	}
	
	public String getSimpleName() {
		return this.simpleName;
	}

	public boolean hasPlainFields() {
		return this.plainFields != null && this.plainFields.isEmpty() == false;
	}
	
	public boolean hasEntityFields() {
		return this.entityFields != null && this.entityFields.isEmpty() == false;
	}
	
	public boolean hasSearchFields() {
		return this.searchFields != null && this.searchFields.isEmpty() == false;
	}
	
	public boolean hasLabelFields() {
		return this.labelFields != null && this.labelFields.isEmpty() == false;
	}

	public <Key extends Serializable> void parseFieldsValues(DataMap<Key> pData) {
		// Converte os dados das entidades para seus respectivos tipos java
		for (FieldMetadata it : this.plainFields.values()) {
			// Only entries present with a non-null value are converted; keys with no plain field
			// definition are left untouched, and the converted value overwrites the raw one under
			// the same key.
			if (pData.containsAndNotNull(it.getFieldName())) {
				pData.put(it.getFieldName(), it.convert(pData.get(it.getFieldName())));
			}
		}
	}
	
	public FieldMetadata getEntityField(String pField) {
		return this.entityFields.get(pField);
	}
	
	public FieldMetadata getKeyField() {
		FieldMetadata key = null;
		
		// Returns the first field flagged as key in HashMap iteration order, or null when none is
		// flagged.
		for (FieldMetadata it : this.entityFields.values()) {
			if (it.isKey()) {
				key = it;
				break;
			}
		}
		
		return key;
	}
	
	public FieldMetadata getPlainField(String pField) {
		return this.plainFields.get(pField);
	}
	
	public FieldMetadata getSearchField(String pField) {
		return this.searchFields.get(pField);
	}
	
	public void addEntityField(FieldMetadata pField) {
		this.entityFields.put(pField.getFieldName(), pField);
	}
	
	public void addPlainField(FieldMetadata pField) {
		this.plainFields.put(pField.getFieldName(), pField);
	}
	
	public void addSearchField(FieldMetadata pField) {
		this.searchFields.put(pField.getFieldName(), pField);
	}
	
	public void addLabelField(Integer pOrder, FieldMetadata pField) {
		this.labelFields.put(pOrder, pField);
		// The ordered list is cleared and refilled from the sorted positions each time: adding
		// position 3 then 1 gives [field 1, field 3], and reusing a position replaces its field.
		this.orderedLabels.clear();
		
		ArrayList<Integer> index = new ArrayList<Integer>(this.labelFields.keySet());
		
		Collections.sort(index);
		
		for (Integer it : index) {
			this.orderedLabels.add(this.labelFields.get(it));
		}
	}
	
	public String getLabelString(DataMap<?> pData) {
		String label = null;
		
		// With no label fields the result is null; otherwise each field contributes its
		// getValidation() text followed by its string value, in position order, and the whole is
		// trimmed.
		if (this.labelFields != null && this.labelFields.isEmpty() == false) {
			label = "";
			for (FieldMetadata it : this.orderedLabels) {
				label += it.getValidation() + pData.getString(it.getFieldName());
			}
			label = label.trim();
		}
		
		return label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public String getDescription() {
		return this.description;
	}

	public List<FieldMetadata> getOrderedLabels() {
		return this.orderedLabels;
	}
	
	public Set<String> getUKs() {
		return this.uks;
	}
	
	public boolean hasPlainField(String pField) {
		return this.plainFields.containsKey(pField);
	}
	
}
