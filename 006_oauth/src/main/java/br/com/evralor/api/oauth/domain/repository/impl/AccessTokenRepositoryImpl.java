/*
 * Spring component that supplies IAccessTokenRepository by reusing the generic WriteRepositoryImpl
 * for AccessToken entities.
 */
package br.com.evralor.api.oauth.domain.repository.impl;

import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;
import br.com.evralor.api.oauth.domain.entity.AccessToken;
import br.com.evralor.api.oauth.domain.repository.IAccessTokenRepository;

import org.springframework.stereotype.Component;

@Component
public class AccessTokenRepositoryImpl extends WriteRepositoryImpl<String, AccessToken> implements IAccessTokenRepository {

    public AccessTokenRepositoryImpl() {
        // Passes the entity class so the generic base knows which type it stores and loads.
        super(AccessToken.class);
    }

}
