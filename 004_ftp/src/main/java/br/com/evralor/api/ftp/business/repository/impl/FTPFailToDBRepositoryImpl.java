/*
 * Concrete repository for FTPFailToDB that passes the entity class to WriteRepositoryImpl and adds
 * no methods of its own.
 */
package br.com.evralor.api.ftp.business.repository.impl;

import br.com.evralor.api.ftp.business.model.FTPFailToDB;
import br.com.evralor.api.ftp.business.repository.IFTPFailToDBRepository;
import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;

public class FTPFailToDBRepositoryImpl extends WriteRepositoryImpl<Long, FTPFailToDB> implements IFTPFailToDBRepository {

	public FTPFailToDBRepositoryImpl() {
		super(FTPFailToDB.class);
	}

}
