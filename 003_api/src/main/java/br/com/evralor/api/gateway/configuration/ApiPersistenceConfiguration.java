/*
 * Builds the Spring persistence stack for a database split into tenant schemas. It creates a data
 * source after the database upgrade has run, a Hibernate entity manager factory with per-schema
 * multitenancy, a JPA transaction manager, and the repository and service beans for tenants,
 * scripts, script history and register tables. Settings come from the configuration holder under
 * database.* keys. Spring resolves each bean method's parameters first, so the data source is
 * built before the entity manager factory, and that factory before the transaction manager.
 */
package br.com.evralor.api.gateway.configuration;

import br.com.evralor.api.business.repository.IRegisterTableRepository;
import br.com.evralor.api.business.repository.IScriptHistoryRepository;
import br.com.evralor.api.business.repository.IScriptRepository;
import br.com.evralor.api.business.repository.ITenantRepository;
import br.com.evralor.api.business.repository.impl.RegisterTableRepositoryImpl;
import br.com.evralor.api.business.repository.impl.ScriptHistoryRepositoryImpl;
import br.com.evralor.api.business.repository.impl.ScriptRepositoryImpl;
import br.com.evralor.api.business.repository.impl.TenantRepositoryImpl;
import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.business.service.IScriptService;
import br.com.evralor.api.business.service.ITenantService;
import br.com.evralor.api.business.service.impl.RegisterTableServiceImpl;
import br.com.evralor.api.business.service.impl.ScriptServiceImpl;
import br.com.evralor.api.business.service.impl.TenantServiceImpl;
import br.com.evralor.api.gateway.persistence.infra.DatabaseUpdate;
import br.com.evralor.api.gateway.persistence.multitenancy.MultitenancyConnectionProvider;
import br.com.evralor.api.gateway.persistence.multitenancy.ThreadLocalTenantResolver;
import br.com.evralor.api.gateway.persistence.repository.IReadPlainRepository;
import br.com.evralor.api.gateway.persistence.repository.impl.ReadPlainRepositoryImpl;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import java.sql.SQLException;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.hibernate.cache.ehcache.internal.SingletonEhcacheRegionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.dao.annotation.PersistenceExceptionTranslationPostProcessor;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Configuração para projetos com tenant.
 *
 */
@Configuration
@EnableTransactionManagement
public class ApiPersistenceConfiguration {

    @Bean(name="dataSource")
    @Autowired
    public DataSource createDataSource(IConfigHolder pConfiguration) throws ClassNotFoundException, SQLException {
        new DatabaseUpdate().upgradeDatabase(pConfiguration);
        // DriverManagerDataSource opens a new JDBC connection for each request and pools none.
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        dataSource.setDriverClassName(pConfiguration.getRequiredString("database.driverClass"));
        dataSource.setUrl(pConfiguration.getRequiredString("database.url"));
        dataSource.setUsername(pConfiguration.getRequiredString("database.username"));
        dataSource.setPassword(pConfiguration.getRequiredString("database.password"));
        return dataSource;
    }
    
    @Bean
    public LocalContainerEntityManagerFactoryBean createEntityManagerFactory(DataSource pDataSource, IConfigHolder pConfiguration) throws ClassNotFoundException {
        LocalContainerEntityManagerFactoryBean entityManagerFactoryBean = new LocalContainerEntityManagerFactoryBean();
        entityManagerFactoryBean.setDataSource(pDataSource);
        // Entity classes are found by scanning every package under br.com.evralor.
        entityManagerFactoryBean.setPackagesToScan(new String[] { "br.com.evralor.*" });

        HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        entityManagerFactoryBean.setJpaVendorAdapter(vendorAdapter);

        Properties cfg = new Properties();
        
        // Multi tenant por schema
        cfg.setProperty("hibernate.multiTenancy", "SCHEMA");
        // Hibernate creates its own instances of these two classes from their names, not through
        // Spring.
        cfg.setProperty("hibernate.tenant_identifier_resolver", ThreadLocalTenantResolver.class.getName());
        cfg.setProperty("hibernate.multi_tenant_connection_provider", MultitenancyConnectionProvider.class.getName());
        
        // Configuration
        cfg.setProperty("hibernate.dialect", pConfiguration.getRequiredString("database.dialect"));
        // database.showSQL controls both the logging of SQL and its pretty-printing.
        cfg.setProperty("hibernate.show_sql", pConfiguration.getRequiredString("database.showSQL"));
        cfg.setProperty("hibernate.format_sql", pConfiguration.getRequiredString("database.showSQL"));
        cfg.setProperty("hibernate.connection.pool_size", pConfiguration.getRequiredString("database.pool.size"));
        cfg.setProperty("hibernate.c3p0.min_size", pConfiguration.getRequiredString("database.pool.minSize"));
        cfg.setProperty("hibernate.c3p0.max_size", pConfiguration.getRequiredString("database.pool.maxSize"));
        cfg.setProperty("hibernate.c3p0.timeout", pConfiguration.getRequiredString("database.pool.timeout"));
        cfg.setProperty("hibernate.c3p0.max_statements", pConfiguration.getRequiredString("database.pool.statements"));
        cfg.setProperty("hibernate.c3p0.acquire_increment", pConfiguration.getString("database.pool.acquire", "1"));
        cfg.setProperty("hibernate.c3p0.idle_test_period", pConfiguration.getString("database.pool.testPeriod", "100"));
        cfg.setProperty("hibernate.c3p0.timeout", pConfiguration.getString("database.pool.timeout", "20"));
        cfg.setProperty("hibernate.c3p0.validate", pConfiguration.getString("database.pool.validate", "true"));
        cfg.setProperty("hibernate.c3p0.preferredTestQuery", pConfiguration.getString("database.pool.testQuery", "select 1"));
        // database.update goes straight to hbm2ddl.auto, so its value decides whether Hibernate
        // creates, updates or only validates the schema at startup.
        cfg.setProperty("hibernate.hbm2ddl.auto", pConfiguration.getRequiredString("database.update"));
        // Hibernate groups up to 1000 statements into each JDBC batch.
        cfg.setProperty("hibernate.jdbc.batch_size", "1000");

        // Query results and entities are cached across sessions in one Ehcache manager shared by
        // the whole JVM.
        cfg.setProperty("hibernate.cache.use_query_cache", "true");
        cfg.setProperty("hibernate.cache.use_second_level_cache", "true");
        cfg.setProperty("hibernate.cache.region.factory_class", SingletonEhcacheRegionFactory.class.getName());
        
        entityManagerFactoryBean.setJpaProperties(cfg);

        return entityManagerFactoryBean;
    }

    /**
     * Exception translation.
     * 
     * @return Bean para tradução de exceções.
     */
    @Bean
    public PersistenceExceptionTranslationPostProcessor createExceptionTranslation() {
        return new PersistenceExceptionTranslationPostProcessor();
    }
    
    /**
     * Repositório de leitura sem multitenancy.
     * 
     * @return Bean para a recuperação da conexão sem multitenancy.
     */
    @Bean
    public IReadPlainRepository createReadPlainRepository() {
        return new ReadPlainRepositoryImpl();
    }

    /**
     * Transaction manager.
     * 
     * @param pEntityManagerFactory
     *            Factory do entity manager.
     * @return Bean para o gerenciamento de transações.
     */
    @Bean
    public PlatformTransactionManager createTransactionManager(EntityManagerFactory pEntityManagerFactory) {
        // Binds transactions to this factory's entity managers. Together with
        // @EnableTransactionManagement, this is what makes @Transactional methods such as
        // ScriptRepositoryImpl.executeUpdate run inside a transaction.
        JpaTransactionManager transactionManager = new JpaTransactionManager();
        transactionManager.setEntityManagerFactory(pEntityManagerFactory);
        return transactionManager;
    }

    /**
     * @return Bean para a criação do repositório da entidade Tenancy.
     */
    @Bean
    public ITenantRepository getTenancyRepository() {
        // The repositories and services below are created with new. Because they are returned as
        // beans, Spring fills their @Inject fields after the method returns.
        return new TenantRepositoryImpl();
    }

    /**
     * @return Bean para a criação do serviço de administração do Tenancy.
     */
    @Bean
    public ITenantService getTenancyService() {
        return new TenantServiceImpl();
    }
    
    @Bean
    public IScriptRepository getScriptRepository() {
        // Its injected configuration holder supplies the database user, password and host that
        // backup passes to mysqldump.
        return new ScriptRepositoryImpl();
    }
    
    @Bean
    public IScriptService getScriptService() {
        // Spring injects the script and script history repository beans declared here by their
        // interface types.
        return new ScriptServiceImpl();
    }

    @Bean
    public IScriptHistoryRepository getScriptHistoryRepository() {
        return new ScriptHistoryRepositoryImpl();
    }
    
    
    @Bean
    public IRegisterTableRepository getRegisterTableRepository() {
        return new RegisterTableRepositoryImpl();
    }
    
    @Bean
    public IRegisterTableService getRegisterTableService() {
        // Spring injects the register table repository bean declared above into this service's
        // IRegisterTableRepository field.
        return new RegisterTableServiceImpl();
    }
}
