/*
 * Runs synchronous jobs one at a time, in submission order, on a single thread, and runs all other
 * jobs concurrently on a cached thread pool.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskHandler {
	private final ExecutorService synchronousExecutor = Executors.newSingleThreadExecutor();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public final void submit(Job job) {
		(job.isSynchronous ? synchronousExecutor : executor).execute(job.runnable);
	}
}
