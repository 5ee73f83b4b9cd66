/*
 * Implements the client-credentials OAuth flow. The client id and secret are checked against the
 * tenant stored under that client id. A new authorization code is then stored for that tenant with
 * the nonce and user, and an access token wrapping the code is stored and returned. The three
 * injected repositories hold all state, and the service keeps no fields of its own. getAccessToken
 * reads a stored token back by its token string and does not check whether it has expired.
 */
package br.com.evralor.api.oauth.application.service.impl;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.repository.ITenantRepository;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.oauth.application.service.IOAuthService;
import br.com.evralor.api.oauth.application.service.exception.BasicAuthenticationException;
import br.com.evralor.api.oauth.application.service.exception.InvalidClientException;
import br.com.evralor.api.oauth.application.service.exception.InvalidGrantMethodException;
import br.com.evralor.api.oauth.domain.entity.AccessToken;
import br.com.evralor.api.oauth.domain.entity.AuthorizationCode;
import br.com.evralor.api.oauth.domain.repository.IAccessTokenRepository;
import br.com.evralor.api.oauth.domain.repository.IAuthorizationCodeRepository;

import javax.inject.Inject;

public class OAuthServiceImpl implements IOAuthService{

    @Inject
    private ITenantRepository tenantRepository;
    
    @Inject
    private IAuthorizationCodeRepository authorizationCodeRepository;
    
    @Inject
    private IAccessTokenRepository accessTokenRepository;

    
    @Override
    public AuthorizationCode authClientCredentials(String pClientId, String pClientSecret, String pNonce, String pUser) {
        ITenant tenant = validateClientCredentialsGrant(pClientId, pClientSecret);        
        return generateAuthorizationCode(tenant, pNonce, pUser);
    }
    
    /**
     * Finds the tenant by client id. A null id raises BasicAuthenticationException, and an unknown
     * id raises InvalidClientException. When pValidateSecret is true, a secret that does not match
     * also raises InvalidClientException.
     */
    private ITenant checkClient(String pClientId, String pClientSecret, boolean pValidateSecret) {
        if(pClientId != null) {
            ITenant tenant = tenantRepository.findUnique(By.eq("clientId", pClientId));
            
            if (tenant != null) {
            	if (pValidateSecret) {
                    // equals is called on the stored secret, so a null pClientSecret simply fails
                    // to match.
                    if (!tenant.getClientSecret().equals(pClientSecret)) {
                        throw new InvalidClientException();
                    }            		
            	}                
                return tenant;                
            }
            
            throw new InvalidClientException();
        }
        throw new BasicAuthenticationException("Erro ao autenticar");
    }

    @Override
    public AccessToken generateAccessToken(String pClientId, String pClientSecret, String pNonce, String pUser, String pGrantType, String pIP, String pAgent){
        AccessToken accessToken = null;
        
        // The grant type is matched without regard to case. Any other value, including null,
        // raises InvalidGrantMethodException before the credentials are checked.
        if("client_credentials".equalsIgnoreCase(pGrantType)){
            // There are two inserts in order: first the authorization code, then the token that
            // references it.
            AuthorizationCode authCode = authClientCredentials(pClientId, pClientSecret, pNonce, pUser);            
            accessToken = new AccessToken(authCode, pIP, pAgent);
            accessTokenRepository.insert(accessToken);
        }else{
            throw new InvalidGrantMethodException();
        }
        
        return accessToken;
    }
    
    /**
     * This method is public but not on the interface, and it stores a new code for the tenant
     * without validating the tenant.
     */
    public AuthorizationCode generateAuthorizationCode(ITenant pTenant, String pNonce, String pUser) {
    	AuthorizationCode authorizationCode = new AuthorizationCode(pTenant, pNonce, pUser);
    	
    	authorizationCodeRepository.insert(authorizationCode);
        
        return authorizationCode;
    }

    @Override
    public AccessToken getAccessToken(String pToken) {
        return accessTokenRepository.findById(pToken);
    }
    
    private ITenant validateClientCredentialsGrant(String pClientId, String pClientSecret) {
    	return checkClient(pClientId, pClientSecret, true);        
    }    
}
