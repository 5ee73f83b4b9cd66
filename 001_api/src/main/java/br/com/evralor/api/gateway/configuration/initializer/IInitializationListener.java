/*
 * Callback contract for work that runs after the Spring context refreshes.
 */
package br.com.evralor.api.gateway.configuration.initializer;

public interface IInitializationListener {

	void init();

}
