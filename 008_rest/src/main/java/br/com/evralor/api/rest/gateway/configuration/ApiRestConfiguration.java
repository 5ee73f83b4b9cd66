/*
 * Spring configuration that registers a StatusResource as a bean, built with its no-argument
 * constructor.
 */
package br.com.evralor.api.rest.gateway.configuration;

import br.com.evralor.api.rest.interfaces.StatusResource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiRestConfiguration {

  @Bean
  public StatusResource createStatusResource() {
    return new StatusResource();
  }
}
