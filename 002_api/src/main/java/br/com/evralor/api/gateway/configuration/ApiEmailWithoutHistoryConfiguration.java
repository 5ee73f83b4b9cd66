/*
 * Registers an IEmailService bean backed by EmailServiceWithoutHistoryImpl. Unlike
 * ApiEmailConfiguration, it fixes the class in code and defines no history service or repository
 * beans.
 */
package br.com.evralor.api.gateway.configuration;

import br.com.evralor.api.business.service.IEmailService;
import br.com.evralor.api.business.service.impl.EmailServiceWithoutHistoryImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiEmailWithoutHistoryConfiguration {
	
	@Bean
	public IEmailService createEmailService() {
		return new EmailServiceWithoutHistoryImpl();
	}

}
