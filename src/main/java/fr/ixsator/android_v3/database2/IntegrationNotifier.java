package fr.ixsator.android_v3.database2;

import android.os.Handler;
import android.support.v4.app.ao;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;

/**
 * Shows the integration-success notification under id 10 and removes it again after 15 seconds.
 */
class IntegrationNotifier implements Runnable {

	final DatabaseUpdater owner;

	IntegrationNotifier(DatabaseUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String notificationTitle = this.owner.context.getString(StringRes.database_notification_integration_success_title);
		String notificationText = this.owner.context.getString(StringRes.database_notification_integration_success_text);

		ao notificationStyle = new ao();

		notificationStyle.a(notificationTitle);
		notificationStyle.b(notificationText);

		this.owner.notification = this.owner.notificationBuilder.a(DrawableResources.notification_icon).a(this.owner.icon).a(System.currentTimeMillis()).a(true).c(notificationTitle)
				.a(notificationTitle).a(0, 0, false).a(notificationStyle).b(notificationText).b();

		// Cancelling first reposts the notification instead of updating whatever already holds id
		// 10.
		this.owner.notificationManager.cancel(10);
		this.owner.notificationManager.notify(10, this.owner.notification);

		// The Handler binds to the calling thread, so this must run on a thread with a Looper.
		new Handler().postDelayed(new NotificationCanceller(this), 15000);
	}
}
