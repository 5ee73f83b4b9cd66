package br.com.evralor.api.gateway.security;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;

import java.io.Serializable;

/**
 * Identifica o contexto de uso com base no usuario e tenant logado.
 * 
 */
public class ContextResolver implements Serializable {
	/**
	 * UID
	 */
	private static final long serialVersionUID = 6677480215891408705L;

	/**
	 * Resolve o tenant usado.
	 */
	public static final ThreadLocal<ITenant> tenantResolver = new ThreadLocal<ITenant>();

	/**
	 * Resolve o usuario logado.
	 */
	public static final ThreadLocal<IUser> userResolver = new ThreadLocal<IUser>();

	/**
	 * Acessa o tenant usado
	 * 
	 * @return {@link ITenant}
	 */
	public static ITenant getTenant() {
		return tenantResolver.get();
	}

	/**
	 * Define o tenant usado
	 * 
	 * @param pTenant
	 *            {@link ITenant}
	 */
	public static void setTenant(final ITenant pTenant) {
		tenantResolver.set(pTenant);
	}

	/**
	 * Acessa o usuario logado
	 * 
	 * @return {@link IUser}
	 */
	public static IUser getUser() {
		return userResolver.get();
	}

	/**
	 * Define o usuario da conf
	 * 
	 * @param pUser
	 *            {@link IUser}
	 */
	public static void setUser(final IUser pUser) {
		userResolver.set(pUser);
	}

	/**
	 * Remove o tenant do contexto
	 */
	public static void removeTenant() {
		tenantResolver.remove();
	}

	/**
	 * Remove o usuario atual
	 */
	public static void removeUser() {
		userResolver.remove();
	}

	/**
	 * Verifica se possui tenent
	 * 
	 * @return boolean
	 */
	public static boolean hasTenant() {
		return (getTenant() != null);
	}

	/**
	 * Verifica se possui usuario
	 * 
	 * @return boolean
	 */
	public static boolean hasUser() {
		return (getUser() != null);
	}
}
