/*
 * Holds one authenticated user's REST session: a random session id, a rotating access token and
 * the time of last activity. refreshSession resets the clock and rotates tokens, keeping the two
 * previous ones. isTokenValid accepts any of those three tokens, and isExpired measures idle time
 * from the timestamp. The class is Serializable, so serializing a session also requires the user
 * object's class to be serializable.
 */
package br.com.evralor.api.rest.business.model;

import br.com.evralor.api.business.model.IUser;

import java.io.Serializable;
import java.util.UUID;

public class RestSession implements Serializable {
	private static final long serialVersionUID = -1086130225731230844L;
	protected long timestamp;
	protected String sessionId;
	protected String currentToken;
	protected String priorToken;
	protected String lastToken;
	protected IUser user;

	public RestSession(IUser pUser) {
		super();
		this.sessionId = UUID.randomUUID().toString();
		this.currentToken = UUID.randomUUID().toString();
		this.timestamp = System.currentTimeMillis();
		this.user = pUser;
	}

	public String getCurrentToken() {
		return this.currentToken;
	}

	public String getLastToken() {
		return this.lastToken;
	}

	public String getPriorToken() {
		return this.priorToken;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public IUser getUser() {
		return this.user;
	}

	// Sessions expire after 20 minutes without refresh
	public boolean isExpired() {
		// Integer division floors the elapsed minutes, so 20 min 59 s gives 20 and is not expired;
		// expiry starts once 21 whole minutes have passed.
		return ((System.currentTimeMillis() - this.timestamp) / 60000L) > 20L;
	}

	public String refreshSession() {
		this.timestamp = System.currentTimeMillis();
		// Shifts each token one slot back and drops the oldest; after the first refresh priorToken
		// holds the constructor's token and lastToken is still null.
		this.lastToken = this.priorToken;
		this.priorToken = this.currentToken;
		this.currentToken = UUID.randomUUID().toString();
		return this.currentToken;
	}

	public boolean isTokenValid(String pToken) {
		// Comparison ignores case, and a null pToken returns false; the null checks cover sessions
		// that have been refreshed fewer than two times.
		return (this.currentToken.equalsIgnoreCase(pToken)) || (this.priorToken != null && this.priorToken.equalsIgnoreCase(pToken)) || (this.lastToken != null && this.lastToken.equalsIgnoreCase(pToken));
	}
}
