/*
 * One process-wide queue for background work.
 */
package com.veldezo.zendanix.sdk.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static final TaskExecutor instance = new TaskExecutor();

	/**
	 * A single thread, so tasks run one at a time in the order they were submitted. A slow task
	 * delays every task queued after it.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
