/*
 * Sends mail over SMTP with Apache Commons Email, reading host, credentials, port and security
 * switches from the injected config holder on each call. The short overload forwards to the full
 * one without attachments. The full one builds and sends the message, turns any exception into
 * false plus its message, then hands the outcome to the beforeEmailSend hook, which is empty here
 * and left for subclasses.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.service.IEmailService;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.log4j.Logger;

/**
 * The Class EmailServiceWithoutHistoryImpl - Classe que serve como servico para envios de email.
 */
public class EmailServiceWithoutHistoryImpl implements IEmailService {
	protected static final Logger LOGGER = Logger.getLogger(EmailServiceWithoutHistoryImpl.class);

	private static final long serialVersionUID = -8151619663501643128L;

	@Inject
	protected IConfigHolder configHolder;

	@Override
	public boolean sendEmail(String pFromEmail, String pFromName, String pTo, String pCC, String pCCO, String pSubject, String pMessage,
			MailFormatType pType) {

		// The call is dispatched virtually, so a subclass that overrides the full overload, such
		// as the mock, also handles this call.
		return this.sendEmail(pFromEmail, pFromName, pTo, pCC, pCCO, pSubject, pMessage, pType, null);
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.evralor.api.business.service.IEmailService#sendEmail(java.lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, br.com.evralor.api.business.service.IEmailService.MailFormatType, java.util.List)
	 */
	@Override
	public boolean sendEmail(String pFromEmail, String pFromName, String pTo, String pCC, String pCCO, String pSubject, String pMessage,
			MailFormatType pType, List<File> pAttachs) {

		boolean result = false;
		// Stays empty on success, so the hook gets an empty message rather than null.
		String error = "";
		try {
			MultiPartEmail email;

			// Any type other than PLAIN_TEXT, null included, takes the HTML branch; both builders
			// are MultiPartEmail, so the later steps are shared.
			if (MailFormatType.PLAIN_TEXT.equals(pType)) {
				email = new MultiPartEmail();
				email.setMsg(pMessage);
			} else {
				final HtmlEmail hemail = new HtmlEmail();
				hemail.setHtmlMsg(pMessage);
				email = hemail;
			}

			email.setHostName(this.configHolder.getRequiredString("email.url"));
			email.setFrom(pFromEmail, pFromName);
			// The recipient is added unconditionally, while CC and BCC below are skipped when null
			// or empty.
			email.addTo(pTo);

			if (pCC != null && !pCC.isEmpty()) {
				email.addCc(pCC);
			}

			if (pCCO != null && !pCCO.isEmpty()) {
				email.addBcc(pCCO);
			}

			email.setSubject(pSubject);
			email.setAuthentication(this.configHolder.getRequiredString("email.username"), this.configHolder.getRequiredString("email.password"));
			email.setSmtpPort(this.configHolder.getRequiredInteger("email.port"));
			// One email.ssl flag drives both server identity checking and SSL on connect; likewise
			// email.tsl sets STARTTLS both enabled and required.
			email.setSSLCheckServerIdentity(this.configHolder.getRequiredBoolean("email.ssl"));
			email.setSSLOnConnect(this.configHolder.getRequiredBoolean("email.ssl"));
			email.setStartTLSRequired(this.configHolder.getRequiredBoolean("email.tsl"));
			email.setStartTLSEnabled(this.configHolder.getRequiredBoolean("email.tsl"));

			// anexos
			if (pAttachs != null && !pAttachs.isEmpty()) {

				for (File anexo : pAttachs) {
					email.attach(anexo);
				}
			}

			// Processa o email e o envia
			email.send();

			result = true;
		} catch (EmailException pErro) {
			LOGGER.error("Erro ao enviar email", pErro);
			result = false;
			error = pErro.getMessage();
		} catch (Exception pErro) {
			LOGGER.error("Erro ao enviar email", pErro);
			result = false;
			error = pErro.getMessage();
		}

		// Reached after both outcomes; pEmailSended mirrors the value returned.
		this.beforeEmailSend(pTo, pCC, pCCO, pSubject, pMessage, result, error);

		return result;
	}

	// Gancho chamado apos a tentativa de envio; subclasses podem registrar o resultado
	protected void beforeEmailSend(String pTo, String pCC, String pCCO, String pSubject, String pMessage, boolean pEmailSended, String pErrorMessage) {

	}
}
