/*
 * Passes in-process "receive_GPS_informations" broadcasts to one GpsListener, unpacking the five
 * values NavigationHelper.sendGpsInformation puts into the intent. register stores the listener
 * and subscribes through LocalBroadcastManager on the application context, and unregister removes
 * the subscription. The listener must be registered before a broadcast arrives.
 */
package fr.ixsator.android_v3.tracking.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

public class GpsReceiver extends BroadcastReceiver {

    private GpsListener listener = null;

    public void unregister() {
        if (listener != null) {

        }
        LocalBroadcastManager
                .getInstance(AppRegistry.main.getApplicationContext())
                .unregisterReceiver(this);
    }

    public void register(GpsListener listener) {
        this.listener = listener;
        LocalBroadcastManager
                .getInstance(AppRegistry.main.getApplicationContext())
                .registerReceiver(this, new IntentFilter("receive_GPS_informations"));
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent != null) {
            LoggerFactory.createNullLogger().log("gpsreceiver", "GpsReceiver " + intent);

            // Each int extra defaults to 0 when absent, and message is null when absent; these key
            // names must stay in step with sendGpsInformation.
            int distance = intent.getIntExtra("distance", 0);
            String message = intent.getStringExtra("message");
            int directioncode = intent.getIntExtra("directionValue", 0);
            int currentStepId = intent.getIntExtra("currentStepId", 0);
            int currentStepStartId = intent.getIntExtra("currentStepStartId", 0);

            // The argument order differs from sendGpsInformation's parameters: here the direction
            // comes before the two step ids.
            listener.onGpsInformation(distance, message, directioncode, currentStepId, currentStepStartId);
        }
    }
}
