package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.EmailHistory;

/**
 * The Interface IEmailHistoryService.
 */
public interface IEmailHistoryService extends IReadOnlyService<Long, EmailHistory> {
}
