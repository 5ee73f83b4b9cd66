/*
 * Sets each newly created HTTP session to expire after 1200 seconds, that is 20 minutes, without
 * activity.
 */
package br.com.evralor.api.web.gateway.listener.session;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent pEvent) {

		pEvent.getSession().setMaxInactiveInterval(1200);

	}

	@Override
	public void sessionDestroyed(HttpSessionEvent pEvent) {
	}

}
