/*
 * Repository contract for AuthorizationCode entities keyed by String, taking only the shared write
 * operations.
 */
package br.com.evralor.api.oauth.domain.repository;

import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.oauth.domain.entity.AuthorizationCode;

public interface IAuthorizationCodeRepository extends IWriteRepository<String, AuthorizationCode> {

}
