/*
 * Supplies Hibernate with JDBC connections for a setup with one database per tenant. The
 * constructor reads the schema prefix and environment code. Hibernate then calls injectServices,
 * which stores the shared DataSource. getConnection takes a connection from that one DataSource,
 * switches it to the tenant's database and sets the session time zone. Releasing simply closes the
 * connection, and injectServices must run before any connection is requested.
 */
package br.com.evralor.api.gateway.persistence.multitenancy;

import br.com.evralor.api.business.service.exception.DeveloperException;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.properties.impl.ConfigHolderImpl;
import br.com.evralor.api.gateway.util.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.engine.config.spi.ConfigurationService;
import org.hibernate.engine.jdbc.connections.spi.MultiTenantConnectionProvider;
import org.hibernate.service.UnknownUnwrapTypeException;
import org.hibernate.service.spi.ServiceRegistryAwareService;
import org.hibernate.service.spi.ServiceRegistryImplementor;

/**
 * Connection provider multitenancy
 * Modelo utilizado foi o DATABASE
 * 
 */
@SuppressWarnings({"all", "rawtypes"})
public class MultitenancyConnectionProvider implements MultiTenantConnectionProvider, ServiceRegistryAwareService {
	private static final long serialVersionUID = 4201233694457452699L;
	
	protected String databasePrefix;
	
	protected String envSufix;
	
	private DataSource lazyDatasource;
	
	/**
	 * Inicializa o provider recuperando as configuracoes
	 */
	public MultitenancyConnectionProvider() {
		try {
			// Configs
			IConfigHolder config = new ConfigHolderImpl();
			// With prefix "app", tenant "ACME" and env "prod", getConnection selects database
			// "app_acme_prod", the same name DatabaseUpdate builds for that tenant.
			databasePrefix = config.getRequiredString("database.schemaPrefix");
			envSufix = config.getRequiredString("envCode");
		} catch (final Throwable pErro) {
			// Any failure, including a missing required key, becomes this exception and the
			// original cause is not attached.
			throw new DeveloperException("O arquivo de configuração config.propertires ou configurations.properties não foi encontrado ou contem erro.");
		}
	}
	
	@Override
	public Connection getAnyConnection() throws SQLException {
		// Null until injectServices has run, so earlier calls throw NullPointerException.
		return lazyDatasource.getConnection();
	}
	
	@Override
	public Connection getConnection(String pTenantIdentifier) throws SQLException {
		Connection connection = getAnyConnection();
		// A failing statement closes the connection before the error goes up.
		try (Statement statement = connection.createStatement()) {
			// A null or empty tenant sends no "use" statement, so the connection stays on whatever
			// database the DataSource URL selects.
			if (pTenantIdentifier != null && !pTenantIdentifier.isEmpty()) {
				statement.execute("use " + databasePrefix + "_" + pTenantIdentifier.toLowerCase() + "_" + envSufix);
			}
			// The time zone is set on every connection, including those without a tenant.
			statement.execute("set time_zone = '" + DateUtil.getCurrentTimezoneOffset() + "'");
		} catch (SQLException pErro) {
			connection.close();
			throw pErro;
		}
		return connection;
	}
	
	@Override
	public void injectServices(ServiceRegistryImplementor pServiceRegistry) {
		Map settings = pServiceRegistry.getService(ConfigurationService.class).getSettings();
		// The DataSource is read from Hibernate's own DATASOURCE setting rather than created here.
		lazyDatasource = (DataSource) settings.get(org.hibernate.cfg.AvailableSettings.DATASOURCE);
	}
	
	@Override
	public boolean isUnwrappableAs(Class unwrapType) {
		return unwrapType.isInstance(this);
	}
	
	@Override
	public void releaseAnyConnection(Connection pConnection) throws SQLException {
		pConnection.close();
	}
	
	@Override
	public void releaseConnection(String pTenantIdentifier, Connection pConnection) throws SQLException {
		pConnection.close();
	}
	
	@Override
	public boolean supportsAggressiveRelease() {
		// Returning false tells Hibernate not to release the connection after each statement.
		return false;
	}
	
	@Override
	public <T> T unwrap(Class<T> unwrapType) {
		// Unwrapping only succeeds for types this provider is an instance of; any other type
		// throws.
		if (isUnwrappableAs(unwrapType)) {
			return (T) this;
		} else {
			throw new UnknownUnwrapTypeException(unwrapType);
		}
	}
	
}
