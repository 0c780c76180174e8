/*
 * Turns named actions into calls on the application object and its serviceMain after a delay.
 * sendDelayedAction stores the action string under "action" in the message data. handleMessage
 * reads it back on the handler's thread and runs the matching branch, and an unknown action does
 * nothing.
 */
package fr.ixsator.android_v3.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import fr.ixsator.android_v3.app.AppRegistry;

public class ServiceHandler extends Handler {
    public void sendDelayedAction(String action, long delayMs) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("action", action);
        msg.setData(data);
        sendMessageDelayed(msg, delayMs);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are expected to come from sendDelayedAction, which always sets this key.
        String action = msg.getData().getString("action");

        if (action.equals("app_boot")) {
            AppRegistry.main.preloadStops();
        } else if (action.equals("app_state_background")) {
            AppRegistry.main.getProvider();
            AppRegistry.main.serviceMain.stop();
        } else if (action.equals("app_state_foreground")) {
            AppRegistry.main.onForeground();
            AppRegistry.main.serviceMain.start();
        } else if (action.equals("start_services")) {
            AppRegistry.main.serviceMain.resume();
        } else if (action.equals("stop_services")) {
            AppRegistry.main.serviceMain.pause();
        } else if (action.equals("start_services_data")) {
            AppRegistry.main.serviceMain.startMonitoring();
        } else if (action.equals("stop_services_data")) {
            AppRegistry.main.serviceMain.stopMonitoring();
        }
    }
}
