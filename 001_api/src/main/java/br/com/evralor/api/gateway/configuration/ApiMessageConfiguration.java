/*
 * Registers the message source for internationalised text, reading bundles under i18n/messages.
 */
package br.com.evralor.api.gateway.configuration;

import br.com.evralor.api.gateway.i18n.MultipleMessageSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiMessageConfiguration {
	
	/**
	 * Spring's application context looks up a bean named messageSource to resolve messages, so
	 * renaming this bean detaches it.
	 */
	@Bean(name="messageSource")
	@Autowired
	public MultipleMessageSource createMessageSource() {
 		
		MultipleMessageSource multipleMessageSource = new MultipleMessageSource();
        multipleMessageSource.setBasenames("classpath*:i18n/messages");
        return multipleMessageSource;
	}
}
