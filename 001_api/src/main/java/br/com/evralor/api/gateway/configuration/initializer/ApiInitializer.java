/*
 * Calls init on every injected IInitializationListener, in list order, each time the Spring
 * context is refreshed, logging each listener's class name before the call.
 */
package br.com.evralor.api.gateway.configuration.initializer;

import java.util.List;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ApiInitializer implements ApplicationListener<ContextRefreshedEvent> {

	private static final Logger logger = Logger.getLogger(ApiInitializer.class);

	@Inject
	protected List<IInitializationListener> initializationListeners;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent pEvent) {

		logger.info("Aplicando listeners de inicializacao.");

		// Guards against a null list; since every refresh event reaches this method, listeners
		// must tolerate running more than once.
		if (initializationListeners != null) {
			for (IInitializationListener listener : initializationListeners) {
				logger.info("Listener -> " + listener.getClass().getName());
				listener.init();
			}
		}

		logger.info("Listeners de inicializacao aplicados.");

	}

}
