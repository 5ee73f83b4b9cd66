/*
 * Supplies the ProcessHistory repository by reusing the generic write repository base and passing
 * it the entity class at construction.
 */
package br.com.evralor.api.process.domain.repository.impl;

import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;
import br.com.evralor.api.process.domain.entity.ProcessHistory;
import br.com.evralor.api.process.domain.repository.IProcessHistoryRepository;

public class ProcessHistoryRepositoryImpl extends WriteRepositoryImpl<Long, ProcessHistory> implements IProcessHistoryRepository {

    public ProcessHistoryRepositoryImpl() {
        super(ProcessHistory.class);
    }

}
