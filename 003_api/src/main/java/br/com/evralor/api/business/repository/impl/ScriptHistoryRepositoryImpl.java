/*
 * Persists ScriptHistory rows, one for each SQL command that ScriptServiceImpl runs. It only binds
 * the entity class to the generic write repository base.
 */
package br.com.evralor.api.business.repository.impl;

import br.com.evralor.api.business.model.ScriptHistory;
import br.com.evralor.api.business.repository.IScriptHistoryRepository;
import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;

public class ScriptHistoryRepositoryImpl extends WriteRepositoryImpl<Long, ScriptHistory> implements IScriptHistoryRepository {

    private static final long serialVersionUID = 5962738414564593753L;

    public ScriptHistoryRepositoryImpl() {
        super(ScriptHistory.class);
    }
}
