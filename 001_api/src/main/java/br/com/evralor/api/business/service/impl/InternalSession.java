/*
 * Serializable session record holding the user, a session code, the client IP and user agent, and
 * a creation timestamp from which age-based expiry is computed.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.IUser;

import java.io.Serializable;
import java.util.UUID;

public class InternalSession implements Serializable {

	private static final long serialVersionUID = -1086130225731230844L;

	protected long timestamp;
	
	protected String sessionId;
	
	protected IUser user;
	
	protected String ip;

	protected String userAgent;

	public InternalSession(IUser pUser, String pSessionId, String pIP, String pUserAgent) {
		this(pUser, pSessionId, System.currentTimeMillis(), pIP, pUserAgent);
	}
	
	public InternalSession(IUser pUser, String pSessionId, long pTimestamp, String pIP, String pUserAgent) {
		// A null or empty code is replaced by a random UUID, so getSessionId never returns null.
		this.sessionId = (pSessionId == null || pSessionId.isEmpty()) ? UUID.randomUUID().toString() : pSessionId;
		this.timestamp = pTimestamp;
		this.user = pUser;
		this.ip = pIP;
		this.userAgent = pUserAgent;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public IUser getUser() {
		return user;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isExpired() {
		// Whole minutes from integer division must exceed 240: at 240 min 59 s the quotient is
		// 240, so the session is not expired; at 241 min it expires.
		return (((System.currentTimeMillis() - this.timestamp) / (1000 * 60))  > 240);
	}

	public String getIp() {
		return ip;
	}

	public String getUserAgent() {
		return userAgent;
	}	

	public boolean isSameIPAndUserAgent(String pIP, String pUserAgent) {
		// Comparison ignores case, and a null stored value matches any argument.
		return 
			(this.ip == null 		  || this.ip.equalsIgnoreCase(pIP)) &&
			(this.userAgent == null || this.userAgent.equalsIgnoreCase(pUserAgent));
	}

}
