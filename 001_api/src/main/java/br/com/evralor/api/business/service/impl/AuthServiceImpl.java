/*
 * Keeps an in-memory session registry around a credential check supplied by subclasses. auth calls
 * authDelegate and, when a user comes back, stores an InternalSession under a fresh random key and
 * writes that key into the caller's info map. getUser, isAuth, sessionExists and sessionExpired
 * look sessions up by that key. isPublicURL matches paths against publicUrls by prefix. Sessions
 * and tenants live in static maps shared by every instance.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.business.service.IUserService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public abstract class AuthServiceImpl implements IAuthService {

	private static final long serialVersionUID = -9075268153772696887L;

	/**
	 * Single get and put calls are synchronized, but iterating keySet or values must hold the
	 * map's lock.
	 */
	protected static Map<String, InternalSession> sessionMap = Collections.synchronizedMap(new HashMap<String, InternalSession>());

	protected static Map<String, ITenant> tenancyCache = Collections.synchronizedMap(new HashMap<String, ITenant>());

	protected Set<String> publicUrls = new HashSet<String>();

	@Inject
	protected IUserService userService;

	@Override
	public IUser auth(String pEmail, String pPassword, String pSessionId, String pIP, String pUserAgent,
			Map<String, String> pSessionInfo) {
		IUser user = authDelegate(pEmail, pPassword, pSessionId, pIP, pUserAgent, pSessionInfo);

		if (user != null) {
			String sessionId = UUID.randomUUID().toString();
			// pSessionInfo must be a mutable, non-null map whenever a user is returned, since two
			// keys are put into it.
			pSessionInfo.put("sessionId", sessionId);
			// The session keeps pSessionId, or its own UUID when that is null or empty, as its
			// code, and this differs from the map key made above; lookups use the key.
			InternalSession session = new InternalSession(user, pSessionId, pIP, pUserAgent);
			pSessionInfo.put("sessionCode", session.getSessionId());
			sessionMap.put(sessionId, session);
		}

		return user;
	}

	protected abstract IUser authDelegate(String pEmail, String pPassword, String pSessionId, String pIP,
			String pUserAgent, Map<String, String> pSessionInfo);

	public Set<String> getPublicURLs() {
		return this.publicUrls;
	}

	/**
	 * Returns the live shared map, not a copy.
	 */
	public Map<String, InternalSession> getSessions() {
		return sessionMap;
	}

	public Set<String> getSessionsId() {
		return sessionMap.keySet();
	}

	@Override
	public ITenant getTenant(String pTenantCode) {
		return tenancyCache.get(pTenantCode);
	}

	@Override
	public Collection<ITenant> getTenancys() {
		return tenancyCache.values();
	}

	@Override
	public IUser getUser(String pSessionId) {
		return sessionExists(pSessionId) ? sessionMap.get(pSessionId).getUser() : null;
	}

	@PostConstruct
	protected void init() {

	}

	@Override
	public boolean isAuth(String pSessionId, String pIP, String pUserAgent) {
		if (sessionExists(pSessionId)) {
			InternalSession session = sessionMap.get(pSessionId);
			return !session.isExpired();
		} else {
			return false;
		}
	}

	@Override
	public boolean isPublicURL(String pURL) {
		boolean isPublic = false;
		// Prefix match: an entry "/public" accepts "/public/a" and also "/publicity"; with no
		// entries every URL is non-public.
		for (String url : publicUrls) {
			if (pURL.startsWith(url)) {
				isPublic = true;
				break;
			}
		}
		return isPublic;
	}

	@Override
	public boolean sessionExists(String pSessionId) {
		return sessionMap.containsKey(pSessionId);
	}

	@Override
	public boolean sessionExpired(String pSessionId) {
		// False for unknown sessions too, so sessionExists is needed to tell a missing session
		// from a live one.
		return sessionExists(pSessionId) && sessionMap.get(pSessionId).isExpired();
	}

}
