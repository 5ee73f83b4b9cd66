/*
 * Registers Spring beans for sending email and recording email history. The history service and
 * repository have fixed implementations, while the email service class is named in configuration.
 */
package br.com.evralor.api.gateway.configuration;

import br.com.evralor.api.business.repository.IEmailHistoryRepository;
import br.com.evralor.api.business.repository.impl.EmailHistoryRepositoryImpl;
import br.com.evralor.api.business.service.IEmailHistoryService;
import br.com.evralor.api.business.service.IEmailService;
import br.com.evralor.api.business.service.impl.EmailHistoryServiceImpl;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiEmailConfiguration {

	/**
	 * Read only by createEmailService, when the container builds that bean.
	 */
	@Inject
	protected IConfigHolder configHolder; 
	
	@Bean
	public IEmailHistoryService createEmailHistoryService() {
		return new EmailHistoryServiceImpl();
	}
	
	@Bean
	public IEmailHistoryRepository createEmailHistoryRepository() {
		return new EmailHistoryRepositoryImpl();
	}
	
	@Bean
	public IEmailService createEmailService() throws ClassNotFoundException, IllegalAccessException, InstantiationException  {
		// The implementation class is chosen by configuration and instantiated reflectively
		String clazz = this.configHolder.getRequiredString("email.class_");
		
		// The named class must be on the classpath, implement IEmailService and have an accessible
		// no-argument constructor; otherwise the thrown exception or a ClassCastException fails
		// bean creation.
		return (IEmailService) Class.forName(clazz).newInstance();
	}

}
