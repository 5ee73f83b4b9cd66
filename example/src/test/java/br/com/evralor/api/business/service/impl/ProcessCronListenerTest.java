/*
 * Checks that ProcessCronListener schedules the test cron process for each tenant in the cache,
 * except the default tenant and any tenant whose SCHEDULE.CRONS is false. The result is read from
 * the groups of the scheduled instances.
 */
package br.com.evralor.api.business.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.Tenant;
import br.com.evralor.api.process.application.service.IProcessService;
import br.com.evralor.api.process.domain.entity.ProcessInstance;
import br.com.evralor.api.process.infra.configuration.listener.ProcessCronListener;
import br.com.evralor.example.ExampleServer;
import br.com.evralor.example.TestProcesses;
import br.com.evralor.example.TestProcesses.CronProcess;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * At start ProcessCronListener schedules every IScheduledProcess bean per tenant, but for EVRALOR and the tenants
 * whose SCHEDULE.CRONS is false.
 */
class ProcessCronListenerTest {

	@Test
	void schedulesEachCronProcessPerTenant() {
		TestProcesses.register();
		ITenant evralor = new Tenant("Evralor", null, null, ITenant.TENANT_DEFAULT);
		ITenant off = new Tenant("Sem crons", null, null, "NOCRON");
		off.addParameter("SCHEDULE.CRONS", "false");
		AuthServiceImpl.tenancyCache.put(evralor.getCode(), evralor);
		AuthServiceImpl.tenancyCache.put(off.getCode(), off);
		try {
			// This is a fresh instance from create, so init runs now and sees the two tenants just
			// added.
			ExampleServer.create(ProcessCronListener.class).init();
		} finally {
			// The tenants are removed in finally so the shared static cache is restored even if
			// init throws.
			AuthServiceImpl.tenancyCache.remove(evralor.getCode());
			AuthServiceImpl.tenancyCache.remove(off.getCode());
		}
		Set<String> groups = new HashSet<String>();
		for (ProcessInstance it : ExampleServer.bean(IProcessService.class).getScheduledList(CronProcess.class)) {
			// The assertions read each instance's group as the code of the tenant it was scheduled
			// for.
			groups.add(it.getGrupo());
		}
		assertEquals(true, groups.contains("DEMO"));
		assertEquals(false, groups.contains(ITenant.TENANT_DEFAULT) || groups.contains("NOCRON"));
	}

}
