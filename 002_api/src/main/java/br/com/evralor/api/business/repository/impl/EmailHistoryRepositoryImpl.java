/*
 * Backs IEmailHistoryRepository with the generic write repository, which does all the work.
 */
package br.com.evralor.api.business.repository.impl;

import br.com.evralor.api.business.model.EmailHistory;
import br.com.evralor.api.business.repository.IEmailHistoryRepository;
import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;

public class EmailHistoryRepositoryImpl extends WriteRepositoryImpl<Long, EmailHistory> implements IEmailHistoryRepository {

    private static final long serialVersionUID = 6348590425072213651L;

    public EmailHistoryRepositoryImpl() {
        // Hands the entity class to the generic base, which types its operations by it.
        super(EmailHistory.class);
    }

}
