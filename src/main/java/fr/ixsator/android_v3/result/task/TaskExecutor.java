/*
 * Lazily created singleton that holds two single-thread executors. Foreground tasks run one at a
 * time in submission order, and so do background tasks, independently of the foreground ones.
 */
package fr.ixsator.android_v3.result.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static TaskExecutor instance = null;

	private final ExecutorService foregroundExecutor;
	private final ExecutorService backgroundExecutor;

	private TaskExecutor() {
		// Neither executor is the Android main thread, so results reach the UI only through the
		// tasks' callbacks.
		this.foregroundExecutor = Executors.newSingleThreadExecutor();
		this.backgroundExecutor = Executors.newSingleThreadExecutor();
	}

	public static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}

		return instance;
	}

	public <T> void runOnForeground(Task task) {
		this.foregroundExecutor.execute(new ForegroundTaskRunner(this, task));
	}

	public <T> void runOnBackground(Task task) {
		this.backgroundExecutor.execute(new BackgroundTaskRunner(this, task));
	}

}
