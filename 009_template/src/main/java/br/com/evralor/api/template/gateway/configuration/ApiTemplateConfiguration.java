package br.com.evralor.api.template.gateway.configuration;

import br.com.evralor.api.template.business.service.ITemplateService;
import br.com.evralor.api.template.business.service.impl.TemplateServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Classe de configuração para a instanciação da classe de serviço de templates.
 */
@Configuration
public class ApiTemplateConfiguration {

	/**
	 * Objeto de serviço da API de Template.
	 * 
	 * @return Serviço.
	 */
	@Bean
	public ITemplateService createTemplateService() {
		// Spring beans default to singleton scope, so the context creates this TemplateServiceImpl
		// once and injects that same instance wherever ITemplateService is needed.
		return new TemplateServiceImpl();
	}

}
