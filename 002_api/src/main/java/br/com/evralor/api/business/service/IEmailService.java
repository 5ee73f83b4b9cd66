package br.com.evralor.api.business.service;

import java.io.File;
import java.util.List;

/**
 * The Interface IEmailService.
 */
public interface IEmailService extends IService {

    /**
     * The Enum MailFormatType.
     */
    enum MailFormatType {
        /**
         * Each constant carries its MIME type, e.g. PLAIN_TEXT.getMime() gives "text/plain". The
         * senders branch on the constant, not this string: any value other than PLAIN_TEXT, null
         * included, is sent as HTML.
         */
        PLAIN_TEXT("text/plain"), HTML("text/html");

        private String mime;

        MailFormatType(String pMime) {
            this.mime = pMime;
        }

        public String getMime() {
            return this.mime;
        }
    }

    /**
     * Envia o email usando as configuracoes SMTP
     *
     * @param pFromEmail email - email de quem ta enviando
     * @param pFromName nome da pessoa que esta enviando
     * @param pTo para quem vai
     * @param pCC - para quem ira como copia
     * @param pCCO- para quem ira como copia oculta
     * @param pSubject assunto
     * @param pMessage the pMessage
     * @param pType texto plano ou html
     * @return true, se sucesso
     */
    boolean sendEmail(String pFromEmail, String pFromName, String pTo, String pCC, String pCCO, String pSubject,
	    String pMessage, MailFormatType pType);

    /**
     * Send email with attachments.
     *
     * @param pFromEmail the from email
     * @param pFromName the from name
     * @param pTo the to
     * @param pCC the cc
     * @param pCCO the cco
     * @param pSubject the subject
     * @param pMessage the message
     * @param pType the pType
     * @param pFiles the files
     * @return true, if successful
     */
    boolean sendEmail(String pFromEmail, String pFromName, String pTo, String pCC, String pCCO, String pSubject,
	    String pMessage, MailFormatType pType, List<File> pFiles);
}
