/*
 * A persistent, cacheable access token. A random UUID string is its id, and it references the
 * authorization code it was issued from. It records the creation time, the client IP and the user
 * agent. The expiry is fixed when the object is built and is checked by isValid.
 */
package br.com.evralor.api.oauth.domain.entity;

import br.com.evralor.api.business.model.IEntity;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sysoauthaccesstoken")
@Cacheable(value = true)
public class AccessToken implements IEntity<String>{

    private static final long serialVersionUID = -6683811420405643216L;

    @Id
    @Column(name = "token")    
    private String token = UUID.randomUUID().toString();

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "authorization_code")    
    private AuthorizationCode authorizationCode;

    @Column(name = "expires")
    private Long expires = new Date(new Date().getTime() +(30 * 60000)).getTime();

    @Column(name = "refresh_token",length = 255)
    private String refreshToken;

    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated = new Date();
    
    @Column(name = "ip",length = 255)
    private String ip;
    
    @Column(name = "user_agent",length = 255)
    private String userAgent;

    public AccessToken(){}
    
    public AccessToken(AuthorizationCode pAuthCode, String pIp, String pUserAgent) {
    	// The token, expiry and creation date come from the field initialisers.
    	this();
    	authorizationCode = pAuthCode;
        ip = pIp;
        userAgent= pUserAgent;
    }

    public AuthorizationCode getAuthorizationCode() {
        return authorizationCode;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Long getExpires() {
        return expires;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
    public String getToken() {
        return token;
    }
    /**
     * Returns true only while the current time is strictly before expires, so a token is already
     * invalid at the exact expiry millisecond.
     */
    public boolean isValid(){
        return (new Date()).before(new Date(expires));
    }

    public String getIp() {
		return ip;
	}

	public String getUserAgent() {
		return userAgent;
	}

	@Override
    public String getId() {
        return token;
    }
}
