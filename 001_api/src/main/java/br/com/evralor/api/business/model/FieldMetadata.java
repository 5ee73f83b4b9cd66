/*
 * Holds the metadata of one entity field, built either from a reflected Class or from a DataMap
 * such as one read back from serialized form. The Class constructor stores both the full and the
 * simple class name. The map constructor fills an absent size or order with 0, validation with an
 * empty string and the four flags with false, while name, type and label keep whatever getString
 * returns. convert passes this metadata to ConvertUtils so that a raw value becomes an instance of
 * the stored type.
 */
package br.com.evralor.api.business.model;

import br.com.evralor.api.gateway.util.ConvertUtils;

/**
 * <p>Objeto que define os metadados de um campo de uma entidade.<p>
 */
public class FieldMetadata implements ITO {

	private static final long serialVersionUID = 4113580126409126785L;

	protected String fieldName;
	protected String type;
	protected String simpleType;
	protected String label;
	protected Integer size;
	protected Integer order;
	protected String validation;
	protected boolean key;
	protected boolean required;
	protected boolean fixed;
	protected boolean calculed;

	public FieldMetadata(String pFieldName, Class<?> pType, String pLabel, Integer pSize, Integer pOrder, String pValidation, boolean pKey,
			boolean pRequired, boolean pFixed, boolean pCalculed) {
		this.fieldName = pFieldName;
		// pType must not be null, because getName and getSimpleName are called on it; for String,
		// type holds "java.lang.String" and simpleType holds "String".
		this.type = pType.getName();
		this.simpleType = pType.getSimpleName();
		this.label = pLabel;
		this.size = pSize;
		this.order = pOrder;
		this.validation = pValidation;
		this.key = pKey;
		this.required = pRequired;
		this.fixed = pFixed;
		this.calculed = pCalculed;
	}

	public FieldMetadata(DataMap<String> pMap) {
		this.fieldName = pMap.getString("fieldName");
		this.type = pMap.getString("type");
		this.simpleType = pMap.getString("simpleType");
		this.label = pMap.getString("label");
		// A default of 0 matches the size that describeField gives to fields that are not text.
		this.size = pMap.getInteger("size", 0);
		this.order = pMap.getInteger("order", 0);
		this.validation = pMap.getString("validation", "");
		this.key = pMap.getBoolean("key", false);
		this.required = pMap.getBoolean("required", false);
		this.fixed = pMap.getBoolean("fixed", false);
		this.calculed = pMap.getBoolean("calculed", false);
	}

	/**
	 * Converte o valor para o tipo do campo.
	 */
	public <T> T convert(Object pValue) {
		// T is inferred from the caller's assignment, and the actual class comes from ConvertUtils
		// working from this metadata; the tests get a Date from "2020-01-02" for a Date field.
		return ConvertUtils.convert(this, pValue);
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public String getType() {
		return this.type;
	}

	public String getSimpleType() {
		return this.simpleType;
	}

	public String getLabel() {
		return this.label;
	}

	public Integer getSize() {
		return this.size;
	}

	public Integer getOrder() {
		return this.order;
	}

	public String getValidation() {
		return this.validation;
	}

	public boolean isKey() {
		return this.key;
	}

	public boolean isRequired() {
		return this.required;
	}

	public boolean isFixed() {
		return this.fixed;
	}

	public boolean isCalculed() {
		return this.calculed;
	}

}
