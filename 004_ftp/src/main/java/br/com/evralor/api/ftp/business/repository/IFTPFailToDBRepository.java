/*
 * Repository contract for failed-upload rows keyed by Long id, combining the read and write
 * repository operations.
 */
package br.com.evralor.api.ftp.business.repository;

import br.com.evralor.api.ftp.business.model.FTPFailToDB;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;

public interface IFTPFailToDBRepository extends IReadRepository<Long, FTPFailToDB>, IWriteRepository<Long, FTPFailToDB> {

}
