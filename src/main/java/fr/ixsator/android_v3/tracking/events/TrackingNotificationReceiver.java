/*
 * Turns in-process broadcasts with action "receive_tracking_notification" into Notification2
 * objects for one TrackingNotificationListener. register stores the listener and subscribes
 * through LocalBroadcastManager on the application context. onReceive parses the intent's extras
 * into a fresh Notification2 and passes it on, and unregister removes the subscription. The
 * listener must be registered before broadcasts arrive.
 */
package fr.ixsator.android_v3.tracking.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Notification2;

public class TrackingNotificationReceiver extends BroadcastReceiver {
    private TrackingNotificationListener listener = null;

    public TrackingNotificationReceiver() {
    }

    /**
     * Copies five extras into a new Notification2: missing string extras stay null and a missing
     * delay becomes 0. The datetime is kept as the sent string, not parsed.
     */
    private Notification2 parseNotification(Intent intent) {
        String message = intent.getStringExtra("message");
        String datetime = intent.getStringExtra("datetime");
        String title = intent.getStringExtra("title");
        long delay = intent.getLongExtra("delay", 0L);
        String notificationType = intent.getStringExtra("notificationType");
        Notification2 notification = new Notification2();
        notification.setTitle(title);
        notification.setMessage(message);
        notification.setNotificationDateTime(datetime);
        notification.setDelay(delay);
        notification.setNotificationType(notificationType);
        return notification;
    }

    public void unregister() {
        if (this.listener != null) {
        }

        LocalBroadcastManager.getInstance(AppRegistry.main.getApplicationContext()).unregisterReceiver(this);
    }

    public void register(TrackingNotificationListener listener) {
        this.listener = listener;
        LocalBroadcastManager.getInstance(AppRegistry.main.getApplicationContext()).registerReceiver(this, new IntentFilter("receive_tracking_notification"));
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Notification2 notification = this.parseNotification(intent);
            this.listener.onTrackingNotification(notification);
        }

    }
}
