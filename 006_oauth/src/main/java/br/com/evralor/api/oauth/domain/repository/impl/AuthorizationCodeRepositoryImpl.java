/*
 * Spring component that supplies IAuthorizationCodeRepository through the generic
 * WriteRepositoryImpl, bound to AuthorizationCode.
 */
package br.com.evralor.api.oauth.domain.repository.impl;

import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;
import br.com.evralor.api.oauth.domain.entity.AuthorizationCode;
import br.com.evralor.api.oauth.domain.repository.IAuthorizationCodeRepository;

import org.springframework.stereotype.Component;

@Component
public class AuthorizationCodeRepositoryImpl extends WriteRepositoryImpl<String, AuthorizationCode> implements
        IAuthorizationCodeRepository {

    public AuthorizationCodeRepositoryImpl() {
        // The class literal gives the generic base the entity type at runtime, which the erased
        // type argument cannot provide.
        super(AuthorizationCode.class);
    }

}
