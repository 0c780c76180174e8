/*
 * Runnable that cancels ServiceMain's tracking first and then stops ServiceMain's GPS logger.
 */
package fr.ixsator.android_v3.tracking;

import fr.ixsator.android_v3.service.ServiceMain;

class ServiceShutdownTask implements Runnable {
	final StartTrackingClickListener owner;
	
	ServiceShutdownTask(StartTrackingClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		ServiceMain.cancelTracking();
		ServiceMain.stopGpsLogger();
	}
}
