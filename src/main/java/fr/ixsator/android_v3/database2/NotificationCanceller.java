/*
 * Cancels notification id 10 on the updater's manager; IntegrationNotifier posts it to run 15
 * seconds after showing that notification.
 */
package fr.ixsator.android_v3.database2;

class NotificationCanceller implements Runnable {

	final IntegrationNotifier owner;

	NotificationCanceller(IntegrationNotifier owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.notificationManager.cancel(10);
	}
};
