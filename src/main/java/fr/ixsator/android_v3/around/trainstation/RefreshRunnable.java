package fr.ixsator.android_v3.around.trainstation;

class RefreshRunnable implements Runnable {
	// Attached task
	final RefreshTimerTask task;

	/**
	 * Constructor
	 * @param task the attached TimerTask
	 */
	RefreshRunnable(RefreshTimerTask task) {
		this.task = task;
	}

	/**
	 * Execute the refresh
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Runs on the UI thread; refresh still applies its interval check.
		task.activity.refresh(null);
	}
}
