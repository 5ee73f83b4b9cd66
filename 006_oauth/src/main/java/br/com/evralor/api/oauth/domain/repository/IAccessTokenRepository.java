/*
 * Repository contract for AccessToken entities keyed by String, combining the shared read and
 * write repository operations without adding any.
 */
package br.com.evralor.api.oauth.domain.repository;

import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.oauth.domain.entity.AccessToken;

public interface IAccessTokenRepository extends IReadRepository<String, AccessToken>, IWriteRepository<String, AccessToken> {

}
