/*
 * Sends email exactly as the parent does and, through the post-send hook, stores one EmailHistory
 * row for both successful and failed sends.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.EmailHistory;
import br.com.evralor.api.business.repository.IEmailHistoryRepository;
import br.com.evralor.api.business.service.IEmailService;

import javax.inject.Inject;

/**
 * The Class EmailServiceWithHistoryImpl - Classe que serve como servico para envios de email, guardando o historico.
 */
public class EmailServiceWithHistoryImpl extends EmailServiceWithoutHistoryImpl implements IEmailService {

	private static final long serialVersionUID = -8151619663501643128L;

	@Inject
	protected IEmailHistoryRepository emailHistoryRepository;

	@Override
	protected void beforeEmailSend(String pTo, String pCC, String pCCO, String pSubject, String pMessage, boolean pEmailSended, String pErrorMessage) {
		final EmailHistory history = new EmailHistory(pTo, pCC, pCCO, pMessage, pSubject, pEmailSended, pErrorMessage);
		// Runs outside the parent's try block, so a failure while saving is not turned into a
		// false result but propagates out of sendEmail.
		this.emailHistoryRepository.save(history);
	}
}
