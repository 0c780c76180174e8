/*
 * Broadcast receiver that takes the PHONEID string extra from each incoming intent, logs it, and
 * hands it to the single listener set through setListener.
 */
package fr.ixsator.android_v3.interapp.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.ixsator.android_v3.logging.LoggerFactory;

public class UuidReceiver extends BroadcastReceiver {
	private UuidListener listener;

	public void clearListener() {
		listener = null;
	}

	public void setListener(UuidListener uuidlistener) {
		listener = uuidlistener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String uuid = intent.getStringExtra("PHONEID");
		LoggerFactory.createNullLogger().log("InterAppClient.UuidReceiver", (new StringBuilder("Uuid Received ")).append(uuid).toString());
		// A listener must be set before a broadcast arrives, otherwise this throws
		// NullPointerException; a missing extra reaches the listener as null.
		listener.onUuidReceived(uuid);
	}
}
