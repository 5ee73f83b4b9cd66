/*
 * Expands message bundle basenames before handing them to Spring's reloadable message source. A
 * basename with the classpath*: prefix is resolved against every matching .properties resource on
 * the classpath, and each match's URL, minus the suffix, becomes its own basename. Other basenames
 * pass through unchanged and in order. A lookup error is logged, and that basename then
 * contributes nothing.
 */
package br.com.evralor.api.gateway.i18n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * MessageSource que aceita basenames com 'classpath*:': cada bundle de mesmo nome encontrado nos jars vira um basename.
 */
public class MultipleMessageSource extends ReloadableResourceBundleMessageSource {

	private static final Logger LOGGER = Logger.getLogger(MultipleMessageSource.class);

	private static final String PROPERTIES_SUFFIX = ".properties";

	@Override
	public void setBasenames(String... pBasenames) {
		List<String> basenames = new ArrayList<String>();
		ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		for (String basename : pBasenames) {
			if (!basename.startsWith(ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX)) {
				basenames.add(basename);
				continue;
			}
			try {
				// For example, "classpath*:messages" is looked up as
				// "classpath*:messages.properties", and a match in two jars adds two URL
				// basenames.
				for (Resource resource : resolver.getResources(basename + PROPERTIES_SUFFIX)) {
					String url = resource.getURL().toString();
					// Removing ".properties" leaves a bare basename, to which the parent class
					// appends locale suffixes and the extension itself.
					basenames.add(url.substring(0, url.length() - PROPERTIES_SUFFIX.length()));
				}
			} catch (IOException pErro) {
				LOGGER.error("Erro ao localizar as mensagens de " + basename, pErro);
			}
		}
		// The parent consults basenames in list order, so an earlier entry wins when two bundles
		// define the same key.
		super.setBasenames(basenames.toArray(new String[0]));
	}
}
