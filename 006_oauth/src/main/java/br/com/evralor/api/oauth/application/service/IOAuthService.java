/*
 * Declares the OAuth operations: issuing an authorization code from client credentials, exchanging
 * credentials for a stored access token by grant type, and looking a token up.
 */
package br.com.evralor.api.oauth.application.service;

import br.com.evralor.api.oauth.domain.entity.AccessToken;
import br.com.evralor.api.oauth.domain.entity.AuthorizationCode;

public interface IOAuthService {

	AuthorizationCode authClientCredentials(String pClientId, String pClientSecret, String pNonce, String pUser);

	AccessToken generateAccessToken(String pClientId, String pClientSecret, String pNonce, String pUser,
			String pGrantType, String pIP, String pAgent);

	AccessToken getAccessToken(String pToken);
}
