/*
 * User service contract: authenticate by user name and password, password recovery, and switching
 * a login active or inactive.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.IUser;

public interface IUserService extends IService {
	IUser auth(String pUserName, String pPassword);

    boolean forgot(String pLogin);

    void active(String pLogin);

    void inactive(String pLogin);
}
