/*
 * Loads the application's properties from the classpath once, in the constructor, and serves typed
 * lookups over them. It tries /config.properties first and falls back to
 * /configurations.properties. If neither file exists, the holder stays empty rather than failing.
 * Typed getters read the raw value through getConfiguration, substituting a default when needed,
 * then convert it with ConvertUtils. Required getters first check hasConfiguration and throw
 * RequiredConfigurationNotFoundException when the key is absent.
 */
package br.com.evralor.api.gateway.properties.impl;

import br.com.evralor.api.business.service.exception.DeveloperException;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.properties.exception.RequiredConfigurationNotFoundException;
import br.com.evralor.api.gateway.util.ConvertUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The Class ConfigHolderImpl. Classe para acessar as propriedades da aplicação e o ambiente a partir de um arquivo
 * 'config.properties' ou 'configurations.properties'.
 */
public class ConfigHolderImpl implements IConfigHolder {

    /** Constante LOGGER indica o LOGGER para a classe. */
    private static final Logger LOGGER = Logger.getLogger(ConfigHolderImpl.class);

    /** The config. */
    protected Properties config;

    /**
     * Instantiates a new config holder impl.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public ConfigHolderImpl() throws IOException {
        // Created before any lookup, so a missing file still leaves a non-null, empty map that
        // every getter can read.
        this.config = new Properties();
        // Primeiro tenta buscar o arquivo por 'config.properties'
        URL propertiesFile = this.getClass().getResource("/config.properties");
        if (propertiesFile == null) {
            // Se não achar busca o arquivo por 'configurations.properties'
            propertiesFile = this.getClass().getResource("/configurations.properties");
        }
        if (propertiesFile != null) {
            // try-with-resources closes the stream even when load fails, and the IOException then
            // propagates out of the constructor.
            try (InputStream stream = propertiesFile.openStream()) {
                this.config.load(stream);
            }
        }
        // Writes each loaded key and value at debug level, and is skipped when nothing was loaded.
        if ((this.config != null) && (!this.config.isEmpty())) {
            LOGGER.debug("Informaçoes do Ambiente");
            for (final Object it : this.config.keySet()) {
                LOGGER.debug("    " + it + ": " + this.config.get(it));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Serializable> T getConfiguration(String pKey) {
        return (T) this.config.get(pKey);
    }

    /**
     * Gets the configuration.
     *
     * @param <T> the generic type
     * @param pKey the key
     * @param pDefault the default
     * @return the configuration
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getConfiguration(String pKey, T pDefault) {
        // Falls back to the default when the key is missing or maps to null. For example,
        // getInteger("x", 5) with no "x" passes 5 to ConvertUtils. The cast to T is unchecked, so
        // a type mismatch surfaces only in the caller.
        return this.config.containsKey(pKey) && (this.config.get(pKey) != null) ? (T) this.config.get(pKey) : pDefault;
    }

    @Override
    public String getString(String pKey, String pDefault) {
        return ConvertUtils.convertString(this.getConfiguration(pKey, pDefault));
    }

    @Override
    public Integer getInteger(String pKey, Integer pDefault) {
        return ConvertUtils.convertInteger(this.getConfiguration(pKey, pDefault));
    }

    @Override
    public boolean getBoolean(String pKey, boolean pDefault) {
        return ConvertUtils.convertBoolean(this.getConfiguration(pKey, pDefault));
    }

    @Override
    public String getString(String pKey) {
        // The no-default variants pass null, or false for booleans, as the default.
        return this.getString(pKey, null);
    }

    @Override
    public Integer getInteger(String pKey) {
        return this.getInteger(pKey, null);
    }

    @Override
    public boolean getBoolean(String pKey) {
        return this.getBoolean(pKey, false);
    }

    @Override
    public Class<?> getClass(String pKey) {
        // The file holds the class name, resolved here.
        String className = this.getConfiguration(pKey);
        // A missing key returns null. A name that cannot be loaded is rethrown as the unchecked
        // DeveloperException, wrapping the ClassNotFoundException.
        try {
            return className == null ? null : Class.forName(className);
        } catch (ClassNotFoundException pErro) {
            throw new DeveloperException("Classe nao encontrada: " + className, pErro);
        }
    }

    @Override
    public <T extends Serializable> T getRequiredConfiguration(String pKey) {
        // Tests key presence only, so a key present with an empty value passes this check.
        if (!this.hasConfiguration(pKey)) {
            throw new RequiredConfigurationNotFoundException(pKey);
        }
        return this.getConfiguration(pKey);
    }

    @Override
    public String getRequiredString(String pKey) {
        return ConvertUtils.convertString(this.getRequiredConfiguration(pKey));
    }

    @Override
    public Integer getRequiredInteger(String pKey) {
        return ConvertUtils.convertInteger(this.getRequiredConfiguration(pKey));
    }

    @Override
    public boolean getRequiredBoolean(String pKey) {
        return ConvertUtils.convertBoolean(this.getRequiredConfiguration(pKey));
    }

    @Override
    public Class<?> getRequiredClass(String pKey) {
        // Called only to throw on a missing key; its result is discarded, and getClass reads the
        // value again.
        this.getRequiredConfiguration(pKey);
        return this.getClass(pKey);
    }

    @Override
    public boolean hasConfiguration(String pKey) {
        return this.config.containsKey(pKey);
    }

    @Override
    public Map<String, Object> getConfigurations() {
        // Copies into a new HashMap with String keys, so adding or removing entries in the result
        // leaves the held Properties unchanged.
        final Map<String, Object> properties = new HashMap<>();
        for (Object key : this.config.keySet()) {
            properties.put(key.toString(), this.config.get(key));
        }
        return properties;
    }

}
