/*
 * Runnable that cancels ServiceMain's tracking and then stops its GPS logger, in that order.
 */
package fr.ixsator.android_v3.tracking;

import fr.ixsator.android_v3.service.ServiceMain;

class ServiceRestartTask implements Runnable {
	final StartTrackingClickListener owner;
	
	ServiceRestartTask(StartTrackingClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		ServiceMain.cancelTracking();
		ServiceMain.stopGpsLogger();
	}
}
