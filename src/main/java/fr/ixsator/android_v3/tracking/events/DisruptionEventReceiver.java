/*
 * Passes in-process broadcasts with action "receive_disruption_event" to a single
 * DisruptionListener. register stores the listener and subscribes through LocalBroadcastManager on
 * the application context from AppRegistry. onReceive extracts the event id and hands it on, and
 * unregister removes the subscription. register has to run before any event arrives, since
 * onReceive calls the stored listener directly.
 */
package fr.ixsator.android_v3.tracking.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

public class DisruptionEventReceiver extends BroadcastReceiver {

    private DisruptionListener listener = null;

    public void unregister() {
        if (listener != null) {

        }
        LocalBroadcastManager
                .getInstance(AppRegistry.main.getApplicationContext())
                .unregisterReceiver(this);
    }

    public void register(DisruptionListener listener) {
        this.listener = listener;
        LocalBroadcastManager
                .getInstance(AppRegistry.main.getApplicationContext())
                .registerReceiver(this, new IntentFilter("receive_disruption_event"));
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent != null) {
            LoggerFactory.createNullLogger().log("DisruptionEventReceiver", "DisruptionEventReceiver " + intent);

            // A missing extra yields 0, which is passed to the listener like any other id.
            long eventid = intent.getLongExtra("disruptionEventId", 0L);

            listener.onDisruptionEvent(eventid);
        }
    }
}
