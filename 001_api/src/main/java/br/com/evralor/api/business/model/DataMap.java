/*
 * Stores an entity's fields as a string-keyed map of plain objects and reads them back through
 * typed getters. Each one-argument getter delegates to its two-argument form with a null default.
 * That form returns the default only when the key is absent or maps to null, and otherwise hands
 * the raw value to ConvertUtils for conversion. Nested structures are read back as maps, lists or
 * a wrapping DataMap, and the entity id is read from the "id" entry.
 */
package br.com.evralor.api.business.model;

import br.com.evralor.api.gateway.util.ConvertUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>Objeto que representa os dados de uma entidade Plain.<p>
 */
@SuppressWarnings("rawtypes")
public class DataMap<Key extends Serializable> extends HashMap<String, Object> implements ITO, IEntity<Key> {
	
	private static final Logger LOGGER = Logger.getLogger(DataMap.class);
	private static final long serialVersionUID = -7424767401137648044L;
	
	public DataMap() {
	}
	
	/**
	 * A null source gives an empty map; otherwise entries are copied by putAll, so nested maps and
	 * lists stay shared with the source.
	 */
	public DataMap(Map<String, Object> pMap) {
		if (pMap != null) {
			this.putAll(pMap);			
		}
	}

	// ----------------------------
	//          DATA ACCESS
	// ----------------------------

	@SuppressWarnings("unchecked")
	public <T> T get(String pKey) {
		
		T result = null;
		
		try {
			result = (T) super.get(pKey);
		} catch (ClassCastException pErro) {
			LOGGER.error("Erro ao converter dados.", pErro);
		}
		
		return result;
	}
	
	public BigDecimal getBigDecimal(String pKey) {
		return getBigDecimal(pKey, null);
	}
	
	public Boolean getBoolean(String pKey) {
		return getBoolean(pKey, null);
	}

	public Date getDate(String pKey) {
		return getDate(pKey, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Key getId() {
		// The primary key is expected under the "id" entry; a missing entry yields null.
		return (Key) this.get("id");
	}

	public Integer getInteger(String pKey) {
		return getInteger(pKey, null);
	}

	public Long getLong(String pKey) {
		return getLong(pKey, null);
	}
	
	public String getString(String pKey) {
		return getString(pKey, null);
	}
	
	public BigDecimal getBigDecimal(String pKey, BigDecimal pDefault) {
		BigDecimal value = pDefault;
		
		Object valueObj = this.get(pKey);
		
		// A present value is converted even when a default is given, so the default only covers
		// absent or null entries; the other typed getters follow the same rule.
		if (valueObj != null) {
			value = ConvertUtils.convertBigDecimal(valueObj);
		}
		
		return value;
	}
	
	public Boolean getBoolean(String pKey, Boolean pDefault) {
		Boolean value = pDefault;
		
		Object valueObj = this.get(pKey);
		
		if (valueObj != null) {
			value = ConvertUtils.convertBoolean(valueObj);
		}
		
		return value;
	}
	
	public Date getDate(String pKey, Date pDefault) {
		Object valueObj = this.get(pKey);
		Date value = pDefault;
		
		if (valueObj != null) {
			value = ConvertUtils.convertDate(valueObj);
		}
	
		return value;
	}
	
	public Integer getInteger(String pKey, Integer pDefault) {
		Object valueObj = this.get(pKey);
		Integer value = pDefault;
		
		if (valueObj != null) {
			value = ConvertUtils.convertInteger(valueObj);
		}

		return value;
	}
	
	public Long getLong(String pKey, Long pDefault) {
		Object valueObj = this.get(pKey);
		Long value = pDefault;
		
		if (valueObj != null) {
			value = ConvertUtils.convertLong(valueObj);
		}

		return value;
	}
	
	public String getString(String pKey, String pDefault) {
		Object valueObj = this.get(pKey);
		String value = pDefault;
		
		if (valueObj != null) {
			value = ConvertUtils.convertString(valueObj);
			
			// An empty converted string becomes null, not the default: for example "" with default
			// "x" returns null.
			if (value.isEmpty()) {
				value = null;
			}
		}

		return value;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getMap(String pKey) {
		return (Map<String, Object>) this.get(pKey);
	}

	public DataMap getDataMap(String pKey) {
		// When the key is absent, getMap returns null and the constructor skips it, so the result
		// is an empty DataMap rather than null.
		return new DataMap<>(getMap(pKey));
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getListOfMap(String pKey) {
		return (List<Map<String, Object>>) this.get(pKey);
	}
	
	public List<?> getList(String pKey) {
		return (List<?>) this.get(pKey);
	}
	
	public boolean containsAndNotNull(String pKey) {
		// True only when the key exists and its value is non-null; a key stored with null gives
		// false.
		return containsKey(pKey) && this.get(pKey) != null;
	}
	
	public <T> T getEnum(Class<T> pEnum, String pKey) {
		return getEnum(pEnum, pKey, null);
	}
	
	public <T> T getEnum(Class<T> pEnum, String pKey, T pDefault) {
		T value = pDefault;
		
		Object valueObj = this.get(pKey);
		
		// Same rule as the typed getters: the default is used only for an absent or null entry.
		if (valueObj != null) {
			value = ConvertUtils.convertEnum(pEnum, this.get(pKey));
		}
		
		return value;
	}
	
}
