/*
 * Shows the integration-success notification under id 10 for the owning DatabaseUpdater and
 * removes it again after a delay. It rebuilds the shared notificationBuilder with an inbox style
 * holding the success title and text, stores the result in the owner's notification field,
 * replaces any notification already showing under id 10, and then schedules NotificationCanceller.
 */
package fr.ixsator.android_v3.database2;

import android.support.v4.app.NotificationCompat;
import android.os.Handler;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;

class IntegrationNotifier implements Runnable {

	final DatabaseUpdater owner;

	IntegrationNotifier(DatabaseUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String notificationTitle = this.owner.context.getString(StringRes.database_notification_integration_success_title);
		String notificationText = this.owner.context.getString(StringRes.database_notification_integration_success_text);

		NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();

		notificationStyle.setBigContentTitle(notificationTitle);
		notificationStyle.addLine(notificationText);

		// setProgress(0, 0, false) clears any progress bar left on the shared builder, and
		// setAutoCancel lets a tap dismiss the notification.
		this.owner.notification = this.owner.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.owner.icon).setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(notificationTitle)
				.setContentTitle(notificationTitle).setProgress(0, 0, false).setStyle(notificationStyle).setContentText(notificationText).build();

		// Cancelling id 10 first replaces, rather than updates, whatever notification was showing
		// under that id.
		this.owner.notificationManager.cancel(10);
		this.owner.notificationManager.notify(10, this.owner.notification);

		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one; the canceller fires 15000 ms (15 s) later.
		new Handler().postDelayed(new NotificationCanceller(this), 15000);
	}
}
