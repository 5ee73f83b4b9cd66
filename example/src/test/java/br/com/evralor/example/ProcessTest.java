/*
 * Drives the process service with the processes from TestProcesses under the DEMO tenant and the
 * admin user. Both are set before each test and removed after it. Runs are asynchronous: tests
 * wait on TestProcesses.RUNS for a run's own report, and poll the saved history until the entry
 * whose log names the parameter appears. The blocking run started by the last test stays in the
 * running list until TestProcesses.RELEASE is counted down.
 */
package br.com.evralor.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.Tenant;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.process.application.service.IProcessService;
import br.com.evralor.api.process.domain.entity.ProcessHistory;
import br.com.evralor.api.process.domain.entity.ProcessInstance;
import br.com.evralor.api.process.domain.entity.ProcessStatus;
import br.com.evralor.example.TestProcesses.CronProcess;
import br.com.evralor.example.TestProcesses.RecordingProcess;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 007_process: processes scheduled for the tenant in context, run by JobDelegate with their history, and the lists.
 */
class ProcessTest {

	private final IProcessService service = ExampleServer.bean(IProcessService.class);
	private final IAuthService authService = ExampleServer.bean(IAuthService.class);

	@BeforeEach
	void inDemoAsAdmin() {
		TestProcesses.register();
		ContextResolver.setTenant(this.authService.getTenant("DEMO"));
		ContextResolver.setUser(this.authService.getUserByEmail("admin@example.com"));
	}

	@AfterEach
	void clear() {
		ContextResolver.removeTenant();
		ContextResolver.removeUser();
	}

	/** The history of the run whose parameter "x" is pMark, once it is saved. */
	private ProcessHistory history(String pMark) throws InterruptedException {
		// Up to 100 polls 100 ms apart, about ten seconds, over the 20 newest RecordingProcess
		// histories. The log text x=mark picks out the run.
		for (int i = 0; i < 100; i++) {
			for (ProcessHistory it : this.service.findBy(0, 20, new Order("id", false), By.eq("processClazz", RecordingProcess.class.getName()))) {
				if (it.getLog().contains("x=" + pMark)) {
					return it;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no history for " + pMark);
	}

	@Test
	void runsTheProcessWithItsParametersTenantAndUserAndSavesItsHistory() throws Exception {
		String mark = UUID.randomUUID().toString();
		assertNotNull(this.service.scheduleNow(RecordingProcess.class, Collections.<String, Object>singletonMap("x", mark)));
		String run;
		// RUNS may hold reports from other runs, so entries not starting with this mark are
		// skipped. If nothing arrives for 20 seconds, poll returns null, the loop ends and the
		// assertion fails.
		do {
			run = TestProcesses.RUNS.poll(20, TimeUnit.SECONDS);
		} while (run != null && !run.startsWith(mark));
		// The report joins the parameter, the tenant code and the user email with |, which shows
		// the run had the tenant and user of the scheduling thread.
		assertEquals(mark + "|DEMO|admin@example.com", run);
		assertEquals(ProcessStatus.SUCCESS, history(mark).getStatus());

		// With x set to fail the run fails, so its history is saved as ERROR and its log holds the
		// failure message.
		assertNotNull(this.service.scheduleNow(RecordingProcess.class, Collections.<String, Object>singletonMap("x", "fail")));
		ProcessHistory failed = history("fail");
		assertEquals(ProcessStatus.ERROR, failed.getStatus());
		assertTrue(failed.getLog().contains("falhou de proposito"));
		assertEquals(1, this.service.findPlainBy(0, 1, null, null, By.eq("id", failed.getId())).size());
	}

	@Test
	void schedulesAtADateOrByCronUnlessTheTenantDisablesProcesses() {
		Date at = new Date(System.currentTimeMillis() + 3600000L);
		// Compared in whole seconds, e.g. 12345 ms and 12000 ms both give 12.
		assertEquals(at.getTime() / 1000, this.service.schedule(RecordingProcess.class, at).getTime() / 1000);
		assertNotNull(this.service.scheduleCron(ContextResolver.getTenant(), CronProcess.class, "0 0 3 * * ?", null));

		// A tenant built in memory with DISABLE_PROCESS set to true. Both cron and immediate
		// scheduling return null for it.
		ITenant disabled = new Tenant("Desligada", null, null, "OFF");
		disabled.addParameter("DISABLE_PROCESS", "true");
		assertNull(this.service.scheduleCron(disabled, CronProcess.class, "0 0 3 * * ?", null));
		ContextResolver.setTenant(disabled);
		assertNull(this.service.scheduleNow(RecordingProcess.class));
	}

	@Test
	void listsScheduledOfAClassAndRunningProcesses() throws Exception {
		this.service.schedule(RecordingProcess.class, new Date(System.currentTimeMillis() + 3600000L));
		Set<String> recording = new HashSet<String>();
		for (ProcessInstance it : this.service.getScheduledList(RecordingProcess.class)) {
			assertTrue(it.getProcesso().endsWith("-" + RecordingProcess.class.getName()));
			recording.add(it.getProcesso());
		}
		Set<String> all = new HashSet<String>();
		for (ProcessInstance it : this.service.getScheduledList()) {
			all.add(it.getProcesso());
		}
		assertTrue(!recording.isEmpty() && all.containsAll(recording));
		// compare puts an instance without a date before one that has a date, in either argument
		// order.
		ProcessInstance undated = new ProcessInstance("p", "DEMO", RecordingProcess.class, null, null, null);
		ProcessInstance dated = new ProcessInstance("p", "DEMO", RecordingProcess.class, null, new Date(), null);
		assertEquals(-1, undated.compare(undated, dated));
		assertEquals(1, undated.compare(dated, undated));

		// With x set to block the run waits on RELEASE, so it stays running long enough to be
		// listed. The count-down at the end lets it finish.
		this.service.scheduleNow(RecordingProcess.class, Collections.<String, Object>singletonMap("x", "block"));
		for (int i = 0; i < 100 && this.service.getRunningList().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(this.service.getRunningList().get(0).getProcesso().endsWith(RecordingProcess.class.getName()));
		TestProcesses.RELEASE.countDown();
	}

}
