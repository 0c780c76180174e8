/*
 * Applies a downloaded SQL patch to the local database on a background thread, then refreshes the
 * stored database info. That info records the network version and format, the current date and the
 * installed app version. It then posts a success notification and finishes the splash activity. It
 * reads patchContent, networkVersion and networkId from the activity, so the activity must set
 * them before the thread starts.
 */
package fr.ixsator.android_v3.boot;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ServiceAlert;

import java.util.Date;

class DatabaseUpdateThread extends Thread {
    final BootSplashActivity activity;

    DatabaseUpdateThread(BootSplashActivity bootSplashActivity) {
        this.activity = bootSplashActivity;
    }

    @Override
    public void run() {
        // Apply the SQL patch one statement per line
        for (String statement : activity.patchContent.split("\\r?\\n")) {
            // Splitting on optional CR plus LF accepts both Windows and Unix line endings; blank
            // lines in the middle of the patch come out as empty strings and are skipped.
            if (statement.length() > 0) {
                try {
                    // A failing statement is logged and the loop goes on, so the rest of the patch
                    // is still applied.
                    activity.database.execRawSql(statement);
                } catch (Exception e) {
                    LoggerFactory.createNullLogger().error("Patch SQL problem", e.toString() + " => " + statement);
                }
            }
        }
        ServiceAlert serviceAlert = activity.database.getDbInfo();
        serviceAlert.setNetworkVersion(activity.networkVersion);
        serviceAlert.setNetworkFormat(activity.networkId);
        serviceAlert.setDate(new Date());
        try {
            // If the package lookup fails, the app version stays as getDbInfo returned it.
            serviceAlert.setAppVersion(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e2) {
            LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e2);
        }
        // Clearing before inserting makes the updated info row replace the stored ones rather
        // than add to them.
        activity.database.deleteDbInfo();
        activity.database.insertDbInfo(serviceAlert);
        String string = activity.activity.getString(StringRes.database_update_success_title);
        String string2 = activity.activity.getString(StringRes.database_update_success_text);
        // The cast requires ic_launcher to be a bitmap drawable; any other drawable type makes it
        // throw.
        Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.ic_launcher)).getBitmap();
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.setBigContentTitle(string);
        style.addLine(string2);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(activity.activity).setSmallIcon(DrawableResources.notification_icon).setLargeIcon(bitmap).setWhen(0L).setAutoCancel(true).setContentTitle(string).setStyle(style).setContentText(string2).build();
        // Cancelling and re-posting id 10 replaces any earlier notification with that id.
        notificationManager.cancel(10);
        notificationManager.notify(10, notification);
        if (activity != null) {
            activity.finish();
        }
    }
}
