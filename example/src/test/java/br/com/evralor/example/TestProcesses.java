/*
 * Supplies two process beans to the running test application. The recording process logs each run
 * into a shared queue, and its parameter x can hold the run on a latch or make it fail. The
 * scheduled process does nothing. RUNS and RELEASE are static, so tests read the runs and free
 * held ones through them.
 */
package br.com.evralor.example;

import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.process.application.service.IProcess;
import br.com.evralor.api.process.application.service.IScheduledProcess;
import br.com.evralor.api.process.domain.entity.ResultExecution;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The processes of the tests, registered as beans of the running application.
 */
public final class TestProcesses {

	/** What each run saw: its parameter "x", tenant and user. */
	public static final BlockingQueue<String> RUNS = new LinkedBlockingQueue<String>();

	/** Holds the runs whose "x" is "block". */
	public static final CountDownLatch RELEASE = new CountDownLatch(1);

	private TestProcesses() {
	}

	public static synchronized void register() {
		// Both beans are added together, so checking one name keeps repeated or concurrent calls
		// from registering twice.
		if (!ExampleServer.context().containsBean("recordingProcess")) {
			ExampleServer.context().getBeanFactory().registerSingleton("recordingProcess", new RecordingProcess());
			ExampleServer.context().getBeanFactory().registerSingleton("cronProcess", new CronProcess());
		}
	}

	public static class RecordingProcess implements IProcess {
		@Override
		public ResultExecution execute(Map<String, Object> pParametros) {
			// The run is recorded before it blocks or fails, as x|tenant|email, with null when no
			// user is in context.
			RUNS.add(pParametros.get("x") + "|" + ContextResolver.getTenant().getCode() + "|" + (ContextResolver.hasUser() ? ContextResolver.getUser().getEmail() : null));
			if ("block".equals(pParametros.get("x"))) {
				try {
					RELEASE.await();
				} catch (InterruptedException pErro) {
					// Restores the interrupt flag; the run then goes on instead of waiting.
					Thread.currentThread().interrupt();
				}
			}
			if ("fail".equals(pParametros.get("x"))) {
				throw new IllegalStateException("falhou de proposito");
			}
			return new ResultExecution();
		}
	}

	public static class CronProcess implements IScheduledProcess {
		@Override
		public ResultExecution execute(Map<String, Object> pParametros) {
			return new ResultExecution();
		}

		@Override
		public String getSchedulerName() {
			return "TEST";
		}

		@Override
		public String getCron() {
			return "0 0 3 * * ?";
		}
	}
}
