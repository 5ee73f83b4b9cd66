/*
 * Authentication contract: login with credentials plus session, address and agent data, password
 * recovery, tenant and user lookup, and session existence, expiry and authentication checks by
 * session id.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;

import java.util.Collection;
import java.util.Map;

public interface IAuthService extends IService {
	/**
	 * Key names for the session id, session timestamp, session code and tenant code values.
	 */
	public static final String SESSION_ID = "Authorization";
	public static final String SESSION_TIMESTAMP = "Session-Timestamp";
	public static final String SESSION_CODE = "Session-Code";
	public static final String TENANT_CODE = "Tenant-Code";

	IUser auth(String pEmail, String pPassword, String pSessionId, String pIP, String pUserAgent, Map<String, String> pSessionInfo);

	boolean forgot(String pEmail, String pSessionId, String pIP);

	ITenant getTenant(String pTenantCode);

	Collection<ITenant> getTenancys();

	IUser getUser(String pSessionId);

	IUser getUserByEmail(String pEmail);

	boolean isPublicURL(String pUrl);

	boolean sessionExists(String pSessionId);

	boolean sessionExpired(String pSessionId);

	boolean isAuth(String pSessionId, String pIP, String pUserAgent);
}
