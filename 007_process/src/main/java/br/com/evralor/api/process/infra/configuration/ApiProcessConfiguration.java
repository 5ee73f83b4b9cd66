/*
 * Wires the process module into Spring: it registers the job delegate, the history repository, the
 * process service, the cron listener and a Quartz scheduler factory, and turns on Spring's
 * scheduled-task support. The listener's injected process service resolves against the bean
 * declared here.
 */
package br.com.evralor.api.process.infra.configuration;

import br.com.evralor.api.process.application.service.IProcessService;
import br.com.evralor.api.process.application.service.impl.JobDelegate;
import br.com.evralor.api.process.application.service.impl.ProcessServiceImpl;
import br.com.evralor.api.process.domain.repository.IProcessHistoryRepository;
import br.com.evralor.api.process.domain.repository.impl.ProcessHistoryRepositoryImpl;
import br.com.evralor.api.process.infra.configuration.listener.ProcessCronListener;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

@Configuration
@EnableScheduling
public class ApiProcessConfiguration {

    @Bean
    public JobDelegate createJobDelegate() {
        return new JobDelegate();
    }

	@Bean
	public IProcessHistoryRepository createProcessHistoryRepository() {
		return new ProcessHistoryRepositoryImpl();
	}

	@Bean
    public IProcessService createProcessService() {
	    return new ProcessServiceImpl();
    }
	
	@Bean
	public ProcessCronListener createProcessCronListener(){
		return new ProcessCronListener();
	}
	
	/**
	 * Default settings only; Spring starts and stops the Quartz scheduler that this factory builds
	 * together with the application context.
	 */
	@Bean
	public SchedulerFactoryBean schedulerFactoryBean(){
		return new SchedulerFactoryBean();
	}
	
}
