/*
 * No-op IUserService: auth returns null, forgot returns false, and active and inactive change
 * nothing, so no user is ever authenticated through it.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IUserService;

public class DummyUserServiceImpl implements IUserService {

	@Override
	public IUser auth(String pEmail, String pPlainPassword) {
		return null;
	}

	@Override
	public boolean forgot(String pEmail) {
		return false;
	}

	@Override
	public void active(String pEmail) {
	}

	@Override
	public void inactive(String pEmail) {
	}

}
