/*
 * Exposes EmailHistory records through the generic read-only service, which fetches them through
 * the repository returned by getReadRepository.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.EmailHistory;
import br.com.evralor.api.business.repository.IEmailHistoryRepository;
import br.com.evralor.api.business.service.IEmailHistoryService;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.service.impl.AbstractReadOnlyServiceImpl;

import javax.inject.Inject;

/**
 * The Class EmailHistoryServiceImpl - Consulta o histórico de todo email enviado.
 */
public class EmailHistoryServiceImpl extends AbstractReadOnlyServiceImpl<Long, EmailHistory> implements IEmailHistoryService {

	@Inject
	protected IEmailHistoryRepository emailHistoryRepository;

	public EmailHistoryServiceImpl() {
		super(EmailHistory.class);
	}

	@Override
	protected IReadRepository<Long, EmailHistory> getReadRepository() {
		// Returns the injected field, so it is null until injection has run; the base class reads
		// records through this repository.
		return this.emailHistoryRepository;
	}

}
