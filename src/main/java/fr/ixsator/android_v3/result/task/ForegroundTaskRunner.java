/*
 * Wraps a Task as a Runnable for TaskExecutor's foreground executor, which is a worker thread and
 * not the UI thread.
 */
package fr.ixsator.android_v3.result.task;

class ForegroundTaskRunner implements Runnable {

	final TaskExecutor owner;

	private final Task task;

	ForegroundTaskRunner(TaskExecutor owner, final Task task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		this.task.run();
	}

}
