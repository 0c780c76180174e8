/*
 * Unpacks the downloaded gzip archive from external storage into the sqlite database file, then
 * reports the outcome in notification 10. It runs after the updater's download succeeds: it reads
 * the whole archive into memory, gunzips it and writes the result. An I/O failure or a null gunzip
 * result sets the updater's shared failed flag. On success it shows an integration-in-progress
 * notification and schedules a DatabaseInitializer. On failure it shows a memory error
 * notification and sets MEMORY_ERROR.
 */
package fr.ixsator.android_v3.database2;

import android.support.v4.app.NotificationCompat;
import android.os.Environment;
import android.os.Handler;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.download.DownloadStatus;
import fr.ixsator.android_v3.tool.CompressionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class DatabaseInstaller implements Runnable {

	final DatabaseUpdater owner;
	
	DatabaseInstaller(DatabaseUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FileInputStream inputStream = null;
		File sdCard = Environment.getExternalStorageDirectory();
		// The path must match the .gz name that requestDatabase downloads under.
		File tempFile = new File(sdCard, AppRegistry.main.context.getString(StringRes.db_name) + ".gz");
		int size = 0;

		try {
			inputStream = new FileInputStream(tempFile);
			// The archive length comes from available() and sizes the single-read buffer below.
			size = inputStream.available();
		} catch (IOException e) {
			this.owner.failed = true;
			e.printStackTrace();
		} finally {
			// unpack the downloaded archive into the sqlite file
			if (inputStream != null) {
				FileOutputStream out = null;

				File f = new File(sdCard, AppRegistry.main.context.getString(StringRes.db_name) + ".sqlite");
				byte buffer[] = new byte[size];

				try {
					out = new FileOutputStream(f);

					// The whole archive must arrive in one read. A shorter read throws a
					// RuntimeException, which the IOException handler does not catch, so it leaves
					// run() after the streams are closed in the finally block.
					int len = inputStream.read(buffer);
					if (len != size) {
						throw new RuntimeException();
					}

					inputStream.close();
					// gunzip works on the whole in-memory buffer. On a null result nothing is
					// written, and the sqlite file opened above stays empty.
					byte[] resData = CompressionUtils.gunzip(buffer);

					if (resData != null) {
						out.write(resData, 0, resData.length);
						out.close();
					} else {
						this.owner.failed = true;
					}

				} catch (IOException e) {
					this.owner.failed = true;
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The archive is deleted whether unpacking succeeded or failed with an IOException.
		tempFile.delete();

		// failed is the updater's shared flag, set by any failing step above.
		if (!this.owner.failed) {
			String title = this.owner.context.getString(StringRes.database_notification_integration_in_progress_title);
			String message1 = this.owner.context.getString(StringRes.database_notification_integration_in_progress_text);
			NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
			inBoxStyle.setBigContentTitle(title);
			inBoxStyle.addLine(message1);

			this.owner.notification = this.owner.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.owner.icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setProgress(0, 0, false).setStyle(inBoxStyle)
					.setContentText(message1).build();

			// Cancelling and re-notifying id 10 replaces the one notification that every stage of
			// the update uses.
			this.owner.notificationManager.cancel(10);
			this.owner.notificationManager.notify(10, this.owner.notification);

			// A Handler created here uses the current thread's looper, so the initializer runs
			// there after 100 ms.
			new Handler().postDelayed(new DatabaseInitializer(this), 100);

		} else {
			String title = this.owner.context.getString(StringRes.database_notification_downolad_error_title);
			String message1 = this.owner.context.getString(StringRes.database_download_activity_noavailablememory);
			NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
			inBoxStyle.setBigContentTitle(title);
			inBoxStyle.addLine(message1);

			this.owner.notification = this.owner.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.owner.icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setStyle(inBoxStyle).setContentText(message1)
					.build();
			this.owner.notificationManager.cancel(10);
			this.owner.notificationManager.notify(10, this.owner.notification);

			// Every unpack failure is reported as a memory error, whatever its cause.
			this.owner.statusNotifier.setStatus(DownloadStatus.MEMORY_ERROR);
		}
	}

}
