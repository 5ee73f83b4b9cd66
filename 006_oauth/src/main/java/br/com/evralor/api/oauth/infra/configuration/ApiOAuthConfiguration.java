package br.com.evralor.api.oauth.infra.configuration;

import br.com.evralor.api.oauth.application.service.IOAuthService;
import br.com.evralor.api.oauth.application.service.impl.OAuthServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Configuração da API de OAuth. Os repositórios de tokens e códigos são @Component.
 */
@Configuration
public class ApiOAuthConfiguration {

	@Bean
	public IOAuthService createOAuthService() {
		return new OAuthServiceImpl();
	}

}
