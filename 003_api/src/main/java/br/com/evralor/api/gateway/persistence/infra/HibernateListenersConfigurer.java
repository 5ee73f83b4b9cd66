/*
 * Registers each injected IPersistenceListener bean with Hibernate's event system once, after
 * injection, through @PostConstruct. At startup it goes from the JPA factory to Hibernate's
 * session factory, takes its event listener registry, and appends each listener under every event
 * name that listener reports.
 */
package br.com.evralor.api.gateway.persistence.infra;

import br.com.evralor.api.gateway.persistence.listener.IPersistenceListener;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.internal.SessionFactoryImpl;
import org.hibernate.jpa.HibernateEntityManagerFactory;
import org.springframework.stereotype.Component;

@Component
public class HibernateListenersConfigurer {
	/*
	 * Log
	 */
	protected final static Logger LOGGER = Logger.getLogger(HibernateListenersConfigurer.class);
	/*
	 * Injections
	 */
	@Inject
	protected EntityManagerFactory entityManagerFactory;	
	@Inject
	protected List<IPersistenceListener> listeneres;
	
	/**
	 * Faz o registro dos listeners
	 */
	@PostConstruct
	public void registerListeners() {
		LOGGER.info("Inicializando a Conexao com o Banco de Dados e Ativando os Listeners");
		// Both casts assume the JPA provider is Hibernate; any other factory type fails with
		// ClassCastException at startup.
		HibernateEntityManagerFactory hibernateEntityManagerFactory = (HibernateEntityManagerFactory) entityManagerFactory;
		SessionFactoryImpl sessionFactoryImpl = (SessionFactoryImpl) hibernateEntityManagerFactory.getSessionFactory();
		EventListenerRegistry registry = sessionFactoryImpl.getServiceRegistry().getService(EventListenerRegistry.class);
		for (IPersistenceListener listener : listeneres) {
			for (String registerName : listener.getRegister()) {
				// Names must be Hibernate event type names. The same object is registered for each
				// of them, so it must implement the listener interface that event expects.
				EventType event = EventType.resolveEventTypeByName(registerName);
				registry.appendListeners(event, listener);				
			}
		}
	}
}
