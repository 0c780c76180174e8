/*
 * Timer task that posts a refresh to the activity's UI thread each time the Timer's own thread
 * fires it.
 */
package fr.ixsator.android_v3.around.airport;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final AirportAroundActivity activity;
	
	RefreshTask(AirportAroundActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new RefreshRunnable(this));
	}
}
