package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.gateway.file.IFileRepository;

import java.io.File;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The Class EmailServiceWithHistoryImplMock - Classe que serve simular o envio de email.
 */
public class EmailServiceWithHistoryImplMock extends EmailServiceWithHistoryImpl {

	private static final long serialVersionUID = 90562862215566458L;

	@Inject
	protected IFileRepository fileRepository;

	/**
	 * Salva o html do email em um arquivo
	 *
	 * @param pPath - caminho onde vai ser salvo
	 * @param pEmail - de quem foi esse email
	 * @param pText - texto html do email
	 */
	protected void saveEmail(String pPath, String pEmail, String pText) {

		File directory = new File(pPath + pEmail.replace("@", "-").replace(".", "_"));
		if (!directory.exists()) {
			directory.mkdirs();
		}

		// Files are named by the current millisecond and a random UUID, so two saves for one address
		// within the same millisecond keep both copies.
		this.fileRepository.saveFile(pPath + pEmail.replace("@", "-").replace(".", "_") + "/" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".html", pText);
	}

	@Override
	public boolean sendEmail(String pFromEmail, String pFromName, String pTo, String pCC, String pCCO, String pSubject, String pMessage, MailFormatType pType,
			List<File> pAttachs) {

		// Writes copies to disk instead of using SMTP and always reports success, recording sended
		// true with a null error.
		String path = this.configHolder.getString("email.path");
		final File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		String message = "<h1>" + pSubject + "</h1>\n<hr />" + pMessage;

		if (pAttachs != null && !pAttachs.isEmpty()) {

			message += "<hr/><h1>Anexos</h1><hr/>";
			for (File anexo : pAttachs) {
				message += "<a href='" + anexo.getAbsolutePath() + "'>" + anexo.getAbsolutePath() + "</a><br />";
			}
		}

		// pTo must be non-null; cc and cco get their own copy only when non-empty.
		this.saveEmail(path, pTo, message);

		if (pCC != null && !pCC.isEmpty()) {
			this.saveEmail(path, pCC, message);
		}
		if (pCCO != null && !pCCO.isEmpty()) {
			this.saveEmail(path, pCCO, message);
		}

		this.beforeEmailSend(pTo, pCC, pCCO, pSubject, pMessage, true, null);

		return true;
	}

}
