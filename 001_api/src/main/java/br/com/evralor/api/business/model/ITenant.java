package br.com.evralor.api.business.model;

import java.util.Map;

/**
 * @brief  Interface que define dados em comum de um tenant.
 */
public interface ITenant extends IEntity<Long> {
	
	/**
	 * This is shared by every implementer; an interface field is implicitly public, static and
	 * final.
	 */
	public static final String TENANT_DEFAULT = "EVRALOR";
	
	/**
	 * Parameters are string-to-string pairs, also exposed as a whole through getParameters.
	 */
	public void addParameter(String pKey, String pValue);
	
	public String getCode();
	
	public String getDescription();
	
	public void setDescription(String pDescription);
	
	public String getDomain();

	public void setDomain(String pDomain);
	
	public String getName();
	
	public void setName(String pName);
	
	public String getClientId();
	
	public String getClientSecret();
	
	/**
	 * <p>Dados de parametros da empresa.</p>
	 * @return map com os parameteros
	 */
	public Map<String, String> getParameters();

	public boolean hasParameter(String pKey);
	
	public String getParameter(String pKey);
	
	public String getParameter(String pKey, String pDefault);
	
	public void removeParameter(String pKey);
	
	public String getParameterAsTemplate(String pKey, Object pParams);

}
