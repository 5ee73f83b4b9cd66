/*
 * Spring configuration that supplies two beans: the repository for FTP failures and an FTP service
 * whose implementation class is named in configuration and built by reflection.
 */
package br.com.evralor.api.ftp.gateway.configuration;

import br.com.evralor.api.ftp.business.IFTPService;
import br.com.evralor.api.ftp.business.repository.IFTPFailToDBRepository;
import br.com.evralor.api.ftp.business.repository.impl.FTPFailToDBRepositoryImpl;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiFTPConfiguration
{
    @Inject
    protected IConfigHolder configHolder;


    @Bean
    public IFTPFailToDBRepository createFTPToDBRepository()
    {
        return new FTPFailToDBRepositoryImpl();
    }

    @Bean
    public IFTPService createFTPService() throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // The FTP service implementation is chosen by class name in the configuration
        String clazz = this.configHolder.getRequiredString("ftp.class_");

        // The named class must be on the classpath, implement IFTPService, and have an accessible
        // no-argument constructor; otherwise this method throws and the bean is not created.
        return (IFTPService) Class.forName(clazz).newInstance();
    }
}
