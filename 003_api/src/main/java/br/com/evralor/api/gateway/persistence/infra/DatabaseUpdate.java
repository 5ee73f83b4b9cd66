package br.com.evralor.api.gateway.persistence.infra;

import br.com.evralor.api.business.service.exception.DeveloperException;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.util.JDBCUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import liquibase.Contexts;
import liquibase.Liquibase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.integration.commandline.CommandLineResourceAccessor;
import liquibase.resource.ClassLoaderResourceAccessor;
import liquibase.resource.CompositeResourceAccessor;
import liquibase.resource.FileSystemResourceAccessor;
import liquibase.resource.ResourceAccessor;

import org.apache.log4j.Logger;

@SuppressWarnings({"nls", "restriction"})
public class DatabaseUpdate {
	/*
	 * Log
	 */
	private final static Logger LOGGER = Logger.getLogger(DatabaseUpdate.class);
	/*
	 * Banco
	 */
	private final static String UPDATE_FILE = "/database/changelog.xml";
	
	/**
	 * Aplica os scripts de banco em um connection e com um context
	 * 
	 * @param pContexts
	 * @param pConnection
	 */
	protected void updateConnection(String pContexts, Connection pConnection) {
		try {
			// The changelog path is looked up through the class path, the file system and the
			// command-line accessor together.
			Liquibase liquibase = new Liquibase(UPDATE_FILE, new CompositeResourceAccessor(new ResourceAccessor[] { new ClassLoaderResourceAccessor(getClass().getClassLoader()),
					new FileSystemResourceAccessor(), new CommandLineResourceAccessor(getClass().getClassLoader()) }), new JdbcConnection(pConnection));
			// Only changesets whose context matches one of the comma-separated contexts, or that
			// have no context, are applied.
			liquibase.update(new Contexts(pContexts));
			// Releases the changelog lock whoever holds it. This is skipped when the update
			// throws.
			liquibase.forceReleaseLocks();
		} catch (LiquibaseException e) {
			LOGGER.error("Erro ao atualizar as bases de dados", e);
			// Rethrown unchecked, so the first failing database stops the whole run and later
			// tenants are left untouched.
			throw new DeveloperException("Erro ao aplicar scripts na base de dados. " + e.getMessage(), e);
		}
	}
	
	/**
	 * Aplica os scripts na base principal e em todas as tenancys cadastradas
	 * 
	 * @param pConfiguration
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public void upgradeDatabase(IConfigHolder pConfiguration) throws ClassNotFoundException, SQLException {
		LOGGER.info("Iniciando aplicacao de scripts");
		// Somente aplica se o changelog existir
		if (getClass().getResource(UPDATE_FILE) != null) {
			// Dados de conexao
			String jdbcPrefix = pConfiguration.getRequiredString("database.jdbcPrefix");
			String driver = pConfiguration.getRequiredString("database.driverClass");
			String host = pConfiguration.getRequiredString("database.host");
			String port = pConfiguration.getRequiredString("database.port");
			String username = pConfiguration.getRequiredString("database.username");
			String password = pConfiguration.getRequiredString("database.password");
			// Base
			String schema = pConfiguration.getRequiredString("database.schemaPrefix");
			String env = pConfiguration.getRequiredString("envCode");
			// Cria usuario, caso ele nao exista
			String createCommand = pConfiguration.getRequiredString("database.createCommand");
			// Url de conexao
			String noSchemaUrl = jdbcPrefix + host + ":" + port;
			String url = jdbcPrefix + host + ":" + port + "/" + schema + "_" + env;
			// Conexao base
			Connection connection = connectAndCreateIfNotExists(driver, username, password, schema + "_" + env, createCommand, noSchemaUrl, url);
			try {
				// Aplica script base
				String baseContexts = pConfiguration.getString("database.contexts");
				String contexts;
				// Configured contexts gain "base". For example, "a,b" becomes "a,b,base". Null or
				// empty gives just "base".
				if (baseContexts != null && !baseContexts.isEmpty()) {
					contexts = baseContexts + ",base";
				} else {
					contexts = "base";
				}
				updateConnection(contexts, connection);
				// Aplica nas tenants
				Statement queryTenancys = connection.createStatement();
				// Tenants are read from the base database after it is updated. The tenant coded
				// 'EVRALOR' gets no database of its own.
				queryTenancys.execute("select id, code, name from systenant where code <> 'EVRALOR'");
				ResultSet tenancys = queryTenancys.getResultSet();
				while (tenancys != null && tenancys.next()) {
					Long tenancyId = tenancys.getLong("id");
					String tenancyCode = tenancys.getString("code");
					String tenancyName = tenancys.getString("name");
					LOGGER.info("    Atualizando tenancy " + tenancyId + " - " + tenancyName);
					// Url de conexao
					String urlTenancy = jdbcPrefix + host + ":" + port + "/" + schema + "_" + tenancyCode.toLowerCase() + "_" + env;
					Connection tenancyConnection = connectAndCreateIfNotExists(driver, username, password, schema + "_" + tenancyCode.toLowerCase() + "_" + env,
							createCommand, noSchemaUrl, urlTenancy);
					// The lowercased tenant code takes the place of "base", so tenant changesets
					// are picked by tenant code.
					if (baseContexts != null && !baseContexts.isEmpty()) {
						contexts = baseContexts + "," + tenancyCode.toLowerCase();
					} else {
						contexts = tenancyCode.toLowerCase();
					}
					// The tenant connection is closed even when its update throws, and the
					// exception ends the loop.
					try {
						updateConnection(contexts, tenancyConnection);
					} finally {
						tenancyConnection.close();
					}
					LOGGER.info("    Tenant " + tenancyId + " - " + tenancyName + " atualizada");
				}
			} finally {
				// The base connection stays open until every tenant is done.
				connection.close();
			}
		}
		LOGGER.info("Aplicacao de scripts concluida");
	}
	
	/**
	 * Conecta o usuario na base e caso ele nao exista cria o mesmo
	 * 
	 * @param pDriver
	 * @param pUsername
	 * @param pPassword
	 * @param pSchema
	 * @param pCreateCommand
	 * @param pNoSchemaUrl
	 * @param pUrl
	 * @return
	 */
	protected Connection connectAndCreateIfNotExists(String pDriver, String pUsername, String pPassword, String pSchema, String pCreateCommand, String pNoSchemaUrl,
			String pUrl) {
		// Any failure on the target URL is treated as a missing database. The server is opened
		// without a schema, the create command is run and the connection is retried once.
		Connection connection = null;
		try {
			connection = JDBCUtils.createConnection(pDriver, pUrl, pUsername, pPassword);
		} catch (Exception pErro) {
			LOGGER.error("Erro ao conectar na base: " + pUrl + ". Tentando criar usuario.", pErro);
			try {
				// Cria usuario
				connection = JDBCUtils.createConnection(pDriver, pNoSchemaUrl, pUsername, pPassword);
				// Every literal [DATABASE_NAME] in the command is replaced by the full database
				// name, for example app_acme_dev.
				JDBCUtils.execute(connection, pCreateCommand.replace("[DATABASE_NAME]", pSchema));
				connection.close();
				// Conecta novamente
				connection = JDBCUtils.createConnection(pDriver, pUrl, pUsername, pPassword);
			} catch (Exception pErroCreate) {
				LOGGER.error("Falha ao criar usuario.", pErroCreate);
				// Only the creation failure is wrapped. The first connection error is only logged.
				throw new RuntimeException(pErroCreate);
			}
		}
		return connection;
	}
}
