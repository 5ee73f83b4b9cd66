/*
 * Spring configuration that creates the application's own user and auth services and the two
 * filters as beans, so that Spring fills their @Inject fields and runs their @PostConstruct
 * methods.
 */
package br.com.evralor.example.gateway.configuration;

import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.business.service.IUserService;
import br.com.evralor.api.rest.gateway.security.filter.SecurityRESTFilter;
import br.com.evralor.api.web.gateway.tenant.filter.TenantFilter;
import br.com.evralor.example.business.service.impl.ExampleAuthServiceImpl;
import br.com.evralor.example.business.service.impl.ExampleUserServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Beans que as partes injetam e que cabem a aplicacao: usuarios, sessoes e os filtros que precisam de injecao.
 */
@Configuration
public class ExampleConfiguration {

	@Bean
	public IUserService createUserService() {
		// The concrete class matters here, because ExampleAuthServiceImpl casts the injected user
		// service to ExampleUserServiceImpl.
		return new ExampleUserServiceImpl();
	}

	@Bean
	public IAuthService createAuthService() {
		return new ExampleAuthServiceImpl();
	}

	/**
	 * The explicit bean names let each filter be looked up by name as well as by type.
	 */
	@Bean(name = "tenantFilter")
	public TenantFilter createTenantFilter() {
		return new TenantFilter();
	}

	@Bean(name = "securityRESTFilter")
	public SecurityRESTFilter createSecurityRESTFilter() {
		return new SecurityRESTFilter();
	}

}
