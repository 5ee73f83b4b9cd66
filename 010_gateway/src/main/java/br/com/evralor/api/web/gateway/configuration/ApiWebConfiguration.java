/*
 * Exposes the CORS filter and the request-timing filter as Spring beans named corsFilter and
 * performanceFilter, each built with a plain constructor call.
 */
package br.com.evralor.api.web.gateway.configuration;

import br.com.evralor.api.web.gateway.cors.filter.CorsFilter;
import br.com.evralor.api.web.gateway.performance.PerformanceFilter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Filtros basicos da API: cors e performance.
 */
@Configuration
public class ApiWebConfiguration {

	@Bean(name = "corsFilter")
	public CorsFilter createCorsFilter() {
		return new CorsFilter();
	}

	@Bean(name = "performanceFilter")
	public PerformanceFilter createPerformanceFilter() {
		return new PerformanceFilter();
	}

}
