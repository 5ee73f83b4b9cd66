/*
 * Spring configuration that registers the Excel service as a bean, so other components can inject
 * IExcelService and receive an ExcelRepositoryImpl without constructing one themselves.
 */
package br.com.evralor.api.xls.gateway.configuration;

import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.xls.business.IExcelService;
import br.com.evralor.api.xls.business.service.impl.ExcelRepositoryImpl;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Configuração do API de Excel.
 */
@Configuration
public class ApiExcelConfiguration {

    @Inject
    protected IConfigHolder configHolder;

    @Bean
    public IExcelService createExcelRepository() {
        return new ExcelRepositoryImpl();
    }

}
