package br.com.evralor.api.business.model;

import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldEntityIdentifier;
import br.com.evralor.api.gateway.persistence.annotation.FieldTextSearch;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The Class EmailHistory - Guarda o histórico de todo email enviado.
 */
@EntityDoc(label = "Histórico de e-mails")
@Entity
@Table(name = "sysemailhistory")
public class EmailHistory implements IEntity<Long> {

	/**
	 * Fixed serialization identity; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -2851713854761004608L;

	/**
	 * With allocationSize 1, each insert takes its id straight from seq_sysemailhistory, so the
	 * sequence must increment by 1.
	 */
	@Id
	@FieldDoc(label = "Id")
	@Column
	@SequenceGenerator(name = "sysemailhistory_generator", sequenceName = "seq_sysemailhistory", allocationSize = 1)
	@GeneratedValue(generator = "sysemailhistory_generator")
	private Long id;

	/**
	 * Defaults to the moment of construction, so the not-null column is filled even though no
	 * constructor argument sets it. The trailing underscore keeps the column clear of the SQL
	 * keyword DATE, as with to_.
	 */
	@FieldDoc(label = "Data de envio")
	@Column(name = "date_", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date date = new Date();

	@FieldTextSearch
	@FieldEntityIdentifier(10)
	@FieldDoc(label = "Para")
	@Column(name = "to_", nullable = false, length = 255)
	private String to;

	@FieldDoc(label = "Com copia")
	@FieldTextSearch
	@Column(name = "cc", length = 255)
	private String cc;

	@FieldDoc(label = "Com copia oculta")
	@FieldTextSearch
	@Column(name = "cco", length = 255)
	private String cco;

	@FieldDoc(label = "Mensagem")
	@FieldTextSearch
	@Lob
	@Column(nullable = false)
	private String message;

	@FieldDoc(label = "Assunto")
	@FieldTextSearch
	@FieldEntityIdentifier(20)
	@Column(length = 255)
	private String subject;

	/**
	 * Starts false; the full constructor overwrites it from a primitive, so it is never null
	 * there.
	 */
	@FieldDoc(label = "Enviado")
	@Column
	private Boolean sended = false;

	@FieldDoc(label = "Erro")
	@Column(length = 255)
	private String error;

	/**
	 * Instancia um novo email history.
	 *
	 * @param pTo - que recebera o email
	 * @param pCC - que recebera o email, com copia.
	 * @param pCCO - que recebera o email, com copia oculta.
	 * @param pMessage the pMessage
	 * @param pSubject the subject
	 * @param pSended - enviado com sucesso?
	 * @param pError - Em caso de erro, traz a mensagem.
	 */
	public EmailHistory(String pTo, String pCC, String pCCO, String pMessage, String pSubject, boolean pSended, String pError) {
		// Chaining here runs the field initializers, giving date and sended their defaults before
		// the arguments apply.
		this();
		to = pTo;
		cc = pCC;
		cco = pCCO;
		// message and to are not-null columns; a null here fails when the row is saved. There are
		// no setters, so values are fixed once built.
		message = pMessage;
		subject = pSubject;
		sended = pSended;
		error = pError;
	}

	/**
	 * Responsavel por criar uma nova entidade EmailHistory
	 */
	@Deprecated
	public EmailHistory() {
		// Persistence needs this no-arg constructor to load rows; application code uses the full
		// one, which fills the required columns.
		super();
	}

	/**
	 * Obtem o id.
	 *
	 * @return o id
	 */
	@Override
	public Long getId() {
		return this.id;
	}

	/**
	 * Obtem o date.
	 *
	 * @return o date
	 */
	public Date getDate() {
		return this.date;
	}

	/**
	 * Obtem o to.
	 *
	 * @return o to
	 */
	public String getTo() {
		return this.to;
	}

	/**
	 * Obtem o cc.
	 *
	 * @return o cc
	 */
	public String getCc() {
		return this.cc;
	}

	/**
	 * Obtem o cco.
	 *
	 * @return o cco
	 */
	public String getCco() {
		return this.cco;
	}

	/**
	 * Obtem o sended.
	 *
	 * @return o sended
	 */
	public Boolean getSended() {
		return this.sended;
	}

	/**
	 * Obtem o message.
	 *
	 * @return o message
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * Obtem o subject.
	 *
	 * @return o subject
	 */
	public String getSubject() {
		return this.subject;
	}

	/**
	 * Obtem o error.
	 *
	 * @return o error
	 */
	public String getError() {
		return this.error;
	}

}
