/*
 * Spring configuration, ordered first, that builds the shared infrastructure beans. These are the
 * configuration holder, which also sets the JVM default time zone, the startup ApiInitializer with
 * its tenant listener, the file repository, and SpringUtils bound to the injected context.
 */
package br.com.evralor.api.gateway.configuration;

import br.com.evralor.api.business.service.exception.DeveloperException;
import br.com.evralor.api.gateway.configuration.initializer.ApiInitializer;
import br.com.evralor.api.gateway.configuration.initializer.TenantInitializerListener;
import br.com.evralor.api.gateway.file.IFileRepository;
import br.com.evralor.api.gateway.file.impl.FileRepositoryImpl;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.properties.impl.ConfigHolderImpl;
import br.com.evralor.api.gateway.util.DateUtil;
import br.com.evralor.api.gateway.util.SpringUtils;

import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ApiConfiguration {

	protected Logger LOGGER = Logger.getLogger(getClass());

	@Inject
	protected ApplicationContext context;

	@Bean
	public IConfigHolder getConfigHolder() {
		IConfigHolder config = null;
		try {
			// Any failure while building the holder, errors included, becomes a DeveloperException
			// whose message names the properties files; the cause is not attached.
			config = new ConfigHolderImpl();
		} catch (Throwable pErro) {
			throw new DeveloperException("O arquivo de configuração config.propertires ou configurations.properties não foi encontrado ou contem erro.");
		}

		String timezone = config.getString("system.timezone");

		// When system.timezone is non-empty, the property and the default TimeZone are both set
		// before the offset is logged, so the log shows the applied zone; an unrecognised ID makes
		// TimeZone.getTimeZone return GMT.
		if (timezone != null && !timezone.isEmpty()) {
			System.setProperty("user.timezone", timezone);
			TimeZone.setDefault(TimeZone.getTimeZone(timezone));
		}

		LOGGER.info("TimeZone: " + DateUtil.getCurrentTimezoneOffset());

		return config;
	}

	@Bean
	public ApiInitializer createApiInitializer() {
		return new ApiInitializer();
	}

	@Bean
	public TenantInitializerListener createAppInitializer() {
		return new TenantInitializerListener();
	}

	@Bean
	public IFileRepository getFileRepository() {
		return new FileRepositoryImpl();
	}

	@Bean
	@Primary
	public SpringUtils createSpringUtils(){
		return SpringUtils.init(context);
	}

}
