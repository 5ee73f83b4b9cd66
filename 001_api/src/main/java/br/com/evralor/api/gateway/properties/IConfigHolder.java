package br.com.evralor.api.gateway.properties;

import br.com.evralor.api.gateway.properties.exception.RequiredConfigurationNotFoundException;

import java.io.Serializable;
import java.util.Map;

/**
 * The Interface IConfigHolder. Interface para definir comportamento para acesso de dados de configuração
 */
public interface IConfigHolder extends Serializable{

    /**
     * Gets the configuration.
     *
     * @param <T> the generic type
     * @param key the key
     * @return the configuration
     */
    <T extends Serializable> T getConfiguration(String key);

    /**
     * Gets the required configuration.
     *
     * @param <T> the generic type
     * @param key the key
     * @return the required configuration
     */
    <T extends Serializable> T getRequiredConfiguration(String key) throws RequiredConfigurationNotFoundException;

    /**
     * Gets the string.
     *
     * @param key the key
     * @return the string
     */
    String getString(String key);

    /**
     * Gets the string.
     *
     * @param key the key
     * @param defaultValue the default value
     * @return the string
     */
    String getString(String key, String defaultValue);

    /**
     * Gets the integer.
     *
     * @param key the key
     * @return the integer
     */
    Integer getInteger(String key);

    /**
     * Gets the integer.
     *
     * @param key the key
     * @param defaultValue the default value
     * @return the integer
     */
    Integer getInteger(String key, Integer defaultValue);

    /**
     * Gets the boolean.
     *
     * @param key the key
     * @return the boolean
     */
    boolean getBoolean(String key);

    /**
     * Gets the boolean.
     *
     * @param key the key
     * @param defaultValue the default value
     * @return the boolean
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * Gets the class.
     *
     * @param key the key
     * @return the class
     */
    Class<?> getClass(String key);

    /**
     * Gets the required string.
     *
     * @param key the key
     * @return the required string
     */
    String getRequiredString(String key) throws RequiredConfigurationNotFoundException;

    /**
     * Gets the required integer.
     *
     * @param key the key
     * @return the required integer
     */
    Integer getRequiredInteger(String key) throws RequiredConfigurationNotFoundException;

    /**
     * Gets the required boolean.
     *
     * @param key the key
     * @return the required boolean
     */
    boolean getRequiredBoolean(String key) throws RequiredConfigurationNotFoundException;

    /**
     * Gets the required class.
     *
     * @param key the key
     * @return the required class
     */
    Class<?> getRequiredClass(String key) throws RequiredConfigurationNotFoundException;

    /**
     * Verifica se existe a configuração.
     *
     * @param key the key
     * @return true, if successful
     */
    boolean hasConfiguration(String key);

    /**
     * Gets all configurations.
     *
     * @return the configurations
     */
    Map<String, Object> getConfigurations();

}
