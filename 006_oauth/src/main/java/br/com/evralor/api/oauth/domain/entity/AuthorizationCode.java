/*
 * A persistent, cacheable authorization code issued to a tenant. Its id is a random UUID string
 * that the three-argument constructor generates. It is stored together with the nonce, the user id
 * and the creation time. Access tokens reference it by this code.
 */
package br.com.evralor.api.oauth.domain.entity;

import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.Tenant;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sysoauthauthorizationcode")
@Cacheable(value = true)
public class AuthorizationCode implements IEntity<String>{

    private static final long serialVersionUID = -6683811420405643216L;

    @Id
    @Column(name = "code",length = 255)
    private String code;
    
    /**
     * The column length is 50, shorter than the 255 allowed for the code and the user id.
     */
    @Column(name = "nonce",length = 50)
    private String nonce;
    
    @ManyToOne
    @JoinColumn(name="tenant_id")
    private Tenant tenant;
    
    @Column(name = "user_id",length = 255)
    private String userId;
    
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated = new Date();

    /**
     * This constructor leaves code unset, unlike the three-argument constructor.
     */
    public AuthorizationCode(){}
    
    public AuthorizationCode(ITenant pTenant, String pNonce, String pUser) {
    	this();
    	code = UUID.randomUUID().toString(); 
        // The tenant is cast to the concrete Tenant entity that the mapping uses, so passing any
        // other ITenant implementation throws ClassCastException.
        tenant = (Tenant) pTenant;
        nonce = pNonce;
        userId = pUser;
    }
    
    public ITenant getTenant() {
		return tenant;
	}
    
    public String getCode() {
        return code;
    }

    public Date getDateCreated() {
        return dateCreated;
    }    

    public String getNonce() {
		return nonce;
	}

	public String getUserId() {
		return userId;
	}

	@Override
    public String getId() {
        return code;
    }
}
