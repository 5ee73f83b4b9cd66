/*
 * Models a tenant row in systenant, the root of a joined inheritance hierarchy whose rows are told
 * apart by tenant_type, with this class written as DEFAULT. Every construction generates a fresh
 * client id and secret, and the four-argument constructor then sets the descriptive fields and
 * validates the object against its JPA constraints. Free-form parameters live in an eagerly loaded
 * map that the lookup methods read. getParameterAsTemplate merges that map with caller data to
 * render a Groovy template and then substitutes bracket placeholders.
 */
package br.com.evralor.api.business.model;

import br.com.evralor.api.business.service.exception.TenantTemplateException;
import br.com.evralor.api.gateway.persistence.annotation.EntityDoc;
import br.com.evralor.api.gateway.persistence.annotation.FieldDoc;
import br.com.evralor.api.gateway.util.ConvertUtils;
import br.com.evralor.api.gateway.util.ObjectUtil;
import br.com.evralor.api.gateway.validation.Validator;

import groovy.lang.Writable;
import groovy.text.SimpleTemplateEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@EntityDoc ( label = "Cliente" )
@Entity
@Table ( name = "systenant" )
@Inheritance ( strategy = InheritanceType.JOINED )
@DiscriminatorColumn ( name = "tenant_type" )
@DiscriminatorValue ( value = "DEFAULT" )
@Cacheable
public class Tenant implements ITenant {
	
	private static final long serialVersionUID = -2851713854761004608L;

	@Id
	@FieldDoc ( label = "Id" )
	@Column
	@SequenceGenerator( name = "systenant_generator", sequenceName = "seq_systenant" , allocationSize = 1 )
	@GeneratedValue ( generator = "systenant_generator" )
	protected Long id;
	
	@FieldDoc ( label = "Código" )
	@Column ( nullable = false, length = 20 )
	protected String code;
	
	@FieldDoc ( label = "Nome" )
	@Column ( nullable = false, length = 100 )
	protected String name;
	
	@FieldDoc ( label = "Descrição" )
	@Column ( length = 255 )
	protected String description;
	
	@FieldDoc ( label = "Domínio" )
	@Column ( length = 255 )
	protected String domain;
	
	@FieldDoc ( label = "Client-Id" )
	@Column ( name = "client_id", nullable = false, length = 255 )
	protected String clientId;
	
	@FieldDoc ( label = "Client-Secret" )
	@Column ( name = "client_secret", nullable = false, length = 255 )
	protected String clientSecret;
	
	// Stored in systenantparameter as name/value rows joined by tenant_id and loaded together with
	// the tenant; getParameters returns this same map, not a copy.
	@FieldDoc ( label = "Parametros" )
	@ElementCollection( fetch = FetchType.EAGER )
	@MapKeyColumn ( name = "name" )
	@Column ( name = "value" )
	@CollectionTable ( 
		name="systenantparameter"
		,joinColumns=@JoinColumn(name="tenant_id")
	)
	protected Map<String, String> parameters = new HashMap<>();
	
	@Deprecated
	public Tenant() {
		super();
		
		// Also runs when JPA loads a row, where the stored values then replace these. Example:
		// clientId becomes ID- followed by a 36-character UUID.
		this.clientId = "ID-".concat( UUID.randomUUID().toString() );
		this.clientSecret = "S-".concat( UUID.randomUUID().toString() );
	}
	
	public Tenant(String pName, String pDescription, String pDomain, String pCode) {
		this();
		
		this.name = pName;
		this.description = pDescription;
		this.domain = pDomain;
		this.code = pCode;
		
		// Runs after all fields are assigned, so the check sees the final state, including the
		// generated credentials.
		new Validator().constraintsJPA(this).build();
	}
	
	public void addParameter(String pCode, String pValue) {
		this.parameters.put(pCode, pValue);
	}
	
	@Override
	public boolean equals(Object pOther) {
		return ObjectUtil.equalsEntity(this, pOther);
	}
	
	@Override
	public String getCode() {
		return this.code;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String pDescription) {
		this.description = pDescription;
	}
	
	public String getDomain() {
		return this.domain;
	}
	
	public void setDomain(String pDomain) {
		this.domain = pDomain;
	}
	
	@Override
	public Long getId() {
		return this.id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String pName) {
		// The check runs before the assignment, so an empty name is examined before it replaces
		// the current one.
		new Validator()
			.notEmpty("name", pName)
			.build();
		
		this.name = pName;
	}
	
	public Map<String, String> getParameters() {
		return this.parameters;
	}
	
	public boolean hasParameter(String pCode) {
		// Returns false for a null or empty map; a key present with a null value still counts as
		// present.
		return parameters != null && !parameters.isEmpty() && parameters.containsKey(pCode);
	}
	
	public String getParameter(String pCode) {
		return getParameter(pCode, null);
	}
	
	public String getParameter(String pCode, String pDefault) {
		return hasParameter(pCode) ? parameters.get(pCode) : pDefault;
	}
	
	@SuppressWarnings("unchecked")
	public String getParameterAsTemplate(String pCode, Object pParameter) {
		SimpleTemplateEngine engine = new SimpleTemplateEngine();
		Map<String, Object> map = null;
		
		// A Map argument is used directly, so the caller's own map receives the tenant and
		// parameter entries added below.
		if ( pParameter instanceof Map ) {
			map = (Map<String, Object>) pParameter;
		} else {
			map = ConvertUtils.convertToMap( pParameter );
		}
		
		map.put("tenant", this);
		// Parameters are put after tenant, so a parameter named tenant replaces the Tenant object
		// in the bindings.
		map.putAll(parameters);
		
		try {
			// When pCode has no parameter, the literal N/F is rendered as the template.
			String template = "N/F";
			Writable writable = engine.createTemplate( getParameter(pCode, template) ).make( map );
			template = writable.toString();
			
			// After Groovy rendering, each binding is also substituted into bracket forms. For key
			// Id with value 7, [ID], [id], [Id], ${ID} and ${Id} all become 7, and a null value
			// becomes an empty string.
			for( Map.Entry<String, Object> it : map.entrySet() ) {
				template = template.replace("[" + it.getKey().toUpperCase() + "]", it.getValue() != null ? it.getValue().toString() : "");
				template = template.replace("[" + it.getKey().toLowerCase() + "]", it.getValue() != null ? it.getValue().toString() : "");
				template = template.replace("[" + it.getKey() + "]", it.getValue() != null ? it.getValue().toString() : "");
				template = template.replace("${" + it.getKey().toUpperCase() + "}", it.getValue() != null ? it.getValue().toString() : "");
				template = template.replace("${" + it.getKey() + "}", it.getValue() != null ? it.getValue().toString() : "");
			}
			
			return template;
		} catch ( Exception pErro ) {
			// Failures while compiling, rendering or substituting surface as a
			// TenantTemplateException that wraps the cause.
			throw new TenantTemplateException( pErro );
		}
	}
	
	@Override
	public int hashCode() {
		// Pairs with equals; both delegate to ObjectUtil entity helpers, so change them together.
		return ObjectUtil.hashCodeEntity(this);
	}
	
	public void removeParameter(String pCode) {
		parameters.remove(pCode);
	}
	
	@Override
	public String toString() {
		// Returns the name, which is null for an object built by the no-argument constructor until
		// the name is set.
		return this.name;
	}
	
	public String getClientId() {
		return clientId;
	}
	
	public String getClientSecret() {
		return clientSecret;
	}
	
}
