package fr.ixsator.android_v3.around.trainstation;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	// Attached Activity
	final StationAroundActivity activity;

	/**
	 * Constructor
	 * @param activity the attached activity
	 */
	RefreshTimerTask(StationAroundActivity activity) {
		this.activity = activity;
	}

	/**
	 * Execute the refresh in the UIThread
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// Timer runs on its own thread and refresh touches views, so the work is posted to the UI
		// thread.
		activity.runOnUiThread(new RefreshRunnable(this));
	}
}
