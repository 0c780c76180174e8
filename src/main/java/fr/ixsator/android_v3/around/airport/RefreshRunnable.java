/*
 * Runs one refresh on the UI thread, for the shared target (null).
 */
package fr.ixsator.android_v3.around.airport;

class RefreshRunnable implements Runnable {
	
	final RefreshTask task;

	RefreshRunnable(RefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.refresh2(null);
	}
}
