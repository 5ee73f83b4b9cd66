/*
 * Describes one API service method: its name, description, path, HTTP verb, media types and a map
 * from parameter names to strings. The DataMap constructor delegates to the direct one and then
 * copies any "parameters" entry into the map the instance owns. That map is created with the field
 * and never reassigned, so getParameters always returns a non-null map that callers can change in
 * place.
 */
package br.com.evralor.api.business.model;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Objeto que define os metadados de um metodo de um serviço da api.<p>
 */
public class MethodMetadata implements ITO {

	private static final long serialVersionUID = -2209421785043655263L;

	public enum Method {
		/**
		 * NULL is the default the DataMap constructor passes to getEnum when "method" is absent,
		 * so callers can test for it instead of null.
		 */
		NULL, GET, POST, PUT, DELETE, OPTIONS
	}

	protected String name;
	protected String description;
	protected String path;
	protected Method method;
	protected String consumes;
	protected String produces;
	protected Map<String, String> parameters = new HashMap<String, String>();

	public MethodMetadata(String pName, String pDescription, String pPath, Method pMethod, String pConsumes, String pProduces) {
		this.name = pName;
		this.description = pDescription;
		this.path = pPath;
		this.method = pMethod;
		this.consumes = pConsumes;
		this.produces = pProduces;
	}

	@SuppressWarnings("unchecked")
	public MethodMetadata(DataMap<?> pMap) {
		this(pMap.getString("name"), pMap.getString("description"), pMap.getString("path"), pMap.getEnum(Method.class, "method", Method.NULL),
				pMap.getString("consumes"), pMap.getString("produces"));
		if (pMap.containsAndNotNull("parameters")) {
			// The entry must be a Map or the cast fails here; its entries are copied as they are,
			// and a value that is not a String only fails where it is later read as one.
			this.parameters.putAll((Map<String, String>) pMap.get("parameters"));
		}
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public String getPath() {
		return this.path;
	}

	public Method getMethod() {
		return this.method;
	}

	public String getConsumes() {
		return this.consumes;
	}

	public String getProduces() {
		return this.produces;
	}

	public Map<String, String> getParameters() {
		return this.parameters;
	}

}
