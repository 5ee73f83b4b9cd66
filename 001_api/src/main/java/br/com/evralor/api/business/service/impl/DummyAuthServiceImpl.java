/*
 * Stub subclass whose authDelegate always returns null, so auth never creates a session, while
 * forgot reports false and getUserByEmail finds no user.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.IUser;

import java.util.Map;

public class DummyAuthServiceImpl extends AuthServiceImpl {

	@Override
	protected IUser authDelegate(String pEmail, String pPassword, String pSessionId, String pIP, String pUserAgent,
			Map<String, String> pSessionInfo) {
		return null;
	}

	@Override
	public boolean forgot(String pEmail, String pSessionId, String pIP) {
		return false;
	}

	@Override
	public IUser getUserByEmail(String pEmail) {
		return null;
	}

}
