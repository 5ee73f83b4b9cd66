/*
 * Spring configuration that exposes ImageServiceImpl as the application's IImageService bean.
 */
package br.com.evralor.api.image.gateway.configuration;

import br.com.evralor.api.image.business.service.IImageService;
import br.com.evralor.api.image.business.service.impl.ImageServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Classe de configuracao da API de imagens.
 */
@Configuration
public class ApiImageConfiguration {

	/**
	 * Callers inject the interface type, not the implementation class.
	 */
	@Bean
	public IImageService createImageService() {
		return new ImageServiceImpl();
	}

}
