/*
 * Maps the tenant table as an immutable JPA entity that is read and never written. Its annotations
 * feed the metadata that MetadataEntityUtil builds: five plain fields, of which code and name are
 * marked both for text search and as identifier parts. Code has identifier 10 and name has 20, and
 * in the tests the label string lists code first.
 */
package br.com.evralor.api.business.model.view;

import br.com.evralor.api.business.model.IPlainEntity;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldEntityIdentifier;
import br.com.evralor.api.gateway.persistence.annotation.FieldTextSearch;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * Visao somente leitura da tabela de tenants, usada nas leituras plain do TenantServiceImpl.
 */
@EntityDoc ( label = "Cliente" )
@Entity
@Immutable
@Table ( name = "systenant" )
public class ViewTenant implements IPlainEntity<Long, ITenant> {

	private static final long serialVersionUID = 3806528170335466102L;

	@Id
	@FieldDoc ( label = "Id" )
	@Column
	protected Long id;

	@FieldDoc ( label = "Código" )
	@FieldTextSearch
	@FieldEntityIdentifier ( 10 )
	@Column ( nullable = false, length = 20 )
	protected String code;

	@FieldDoc ( label = "Nome" )
	@FieldTextSearch
	@FieldEntityIdentifier ( 20 )
	@Column ( nullable = false, length = 100 )
	protected String name;

	@FieldDoc ( label = "Descrição" )
	@Column ( length = 255 )
	protected String description;

	@FieldDoc ( label = "Domínio" )
	@Column ( length = 255 )
	protected String domain;

	@Override
	public Long getId() {
		return this.id;
	}

	public String getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public String getDomain() {
		return this.domain;
	}

}
