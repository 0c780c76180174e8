package fr.ixsator.android_v3.database2;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ao;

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
		int progress = message.arg1;
		int allSize = message.arg2;

		double tempSize = allSize / 1024.0 / 1024.0;

		long actualTime = System.currentTimeMillis();

		// at most one update per second
		if (actualTime - this.owner.lastUpdateTime >= 1000) {
			String title = owner.context.getString(StringRes.database_notification_download_title);
			String message1 = this.owner.message + " => " + TransportTools.formatDistance(tempSize) + " Mo";
			ao inBoxStyle = new ao();
			inBoxStyle.a(title);
			inBoxStyle.b(message1);

			this.owner.notification = this.owner.notificationBuilder.a(DrawableResources.notification_icon).a(this.owner.icon)
					.a(System.currentTimeMillis()).a(true).c(title).a(title).a(100, progress, false)
					.a(inBoxStyle).b(message1).b();

			this.owner.notificationManager.notify(10, this.owner.notification);
			this.owner.lastUpdateTime = System.currentTimeMillis();
		}
	}
}
