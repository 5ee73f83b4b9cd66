package br.com.evralor.api.business.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Objeto que define os metadados de um serviço da api.<p>
 */
public class ServiceMetadata implements ITO {
	
	private static final long serialVersionUID = -87302314049108698L;
	
	protected String path;
	protected boolean tenancyRequired;
	protected EntityMetadata entity;
	protected List<MethodMetadata> methods = new ArrayList<MethodMetadata>();
	protected boolean publicService;
	
	public ServiceMetadata() {
	}
	
	public ServiceMetadata(String pPath, boolean pTenancyRequired, boolean pPublicService) {
		this();
		
		this.path = pPath;
		this.tenancyRequired = pTenancyRequired;
		this.publicService = pPublicService;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ServiceMetadata(DataMap<?> pMap) {
		this();

		this.path = pMap.getString("path");
		// Both flags must be present and non-null in the map, because the Boolean is unboxed into
		// a primitive field.
		this.tenancyRequired = pMap.getBoolean("tenancyRequired");
		this.publicService = pMap.getBoolean("publicService");

		// "methods" is required here; a missing list makes the loop throw.
		for (Map<String, Object> it : pMap.getListOfMap("methods")) {
			this.methods.add(new MethodMetadata(new DataMap(it)));
		}

		// A missing "model" gives an empty DataMap, so the entity ends up with null names and no
		// fields.
		this.entity = new EntityMetadata(pMap.getDataMap("model"));
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the tenancyRequired
	 */
	public boolean isTenancyRequired() {
		return this.tenancyRequired;
	}

	/**
	 * @param tenancyRequired the tenancyRequired to set
	 */
	public void setTenancyRequired(boolean tenancyRequired) {
		this.tenancyRequired = tenancyRequired;
	}

	/**
	 * @return the entity
	 */
	public EntityMetadata getEntity() {
		return this.entity;
	}

	/**
	 * @param entity the entity to set
	 */
	public void setEntity(EntityMetadata entity) {
		this.entity = entity;
	}
	
	/**
	 * @return the publicService
	 */
	public boolean isPublicService() {
		return this.publicService;
	}

	/**
	 * @param publicService the publicService to set
	 */
	public void setPublicService(boolean publicService) {
		this.publicService = publicService;
	}

	public void addMethod(MethodMetadata pMethod) {
		this.methods.add(pMethod);
	}
	
	public List<MethodMetadata> getMethods() {
		// This returns the internal list, so additions through it and through addMethod reach the
		// same list.
		return this.methods;
	}
	
}
