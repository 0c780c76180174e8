/*
 * Turns download progress messages into updates of notification 10. It uses the updater's shared
 * lastUpdateTime, message and builder to refresh the notification at most once per second.
 */
package fr.ixsator.android_v3.database2;

import android.support.v4.app.NotificationCompat;
import android.os.Handler;
import android.os.Message;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.tool.TransportTools;

class ProgressHandler extends Handler {

	final DatabaseUpdater owner;
	
	ProgressHandler(DatabaseUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		String toCompare = (String) message.obj;
		// arg1 is drawn against a maximum of 100 and arg2 is shown in megabytes; for example,
		// 3145728 gives 3.0 Mo.
		int progress = message.arg1;
		int allSize = message.arg2;

		double tempSize = allSize / 1024.0 / 1024.0;

		long actualTime = System.currentTimeMillis();

		// at most one update per second
		if (actualTime - this.owner.lastUpdateTime >= 1000) {
			String title = owner.context.getString(StringRes.database_notification_download_title);
			String message1 = this.owner.message + " => " + TransportTools.formatDistance(tempSize) + " Mo";
			NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
			inBoxStyle.setBigContentTitle(title);
			inBoxStyle.addLine(message1);

			this.owner.notification = this.owner.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.owner.icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setProgress(100, progress, false)
					.setStyle(inBoxStyle).setContentText(message1).build();

			// Unlike the other stages, it notifies without cancelling first, so the visible
			// notification is updated in place.
			this.owner.notificationManager.notify(10, this.owner.notification);
			// The timestamp is taken after notify, so the next refresh comes at least a second
			// after this one.
			this.owner.lastUpdateTime = System.currentTimeMillis();
		}
	}
}
