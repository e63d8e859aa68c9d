/*
 * Unit of background work: a tag, a choice of executor and the code to run.
 */
package tasks;

public final class Job {
	public final String tag;
	public final boolean isSynchronous;
	public final Runnable runnable;

	public Job(String tag, boolean isSynchronous, Runnable runnable) {
		this.tag = tag;
		this.isSynchronous = isSynchronous;
		this.runnable = runnable;
	}
}
