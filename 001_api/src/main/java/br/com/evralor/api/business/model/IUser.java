package br.com.evralor.api.business.model;

import java.util.Map;
import java.util.Set;

/**
 * @brief Interface que define um usuario da aplicação.
 */

public interface IUser extends IEntity<String> {

	public boolean auth(String pPassword);
	
	public String getEmail();

	/**
	 * Each key maps to a set of strings, so repeated entries under one key collapse.
	 */
	public Map<String, Set<String>> getGrantsForTenancy();

	public String getName();

	public boolean isActive();

	public Map<String, String> getParameters();

}
