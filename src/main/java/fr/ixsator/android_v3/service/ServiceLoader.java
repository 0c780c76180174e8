/*
 * Broadcast receiver that, for any intent it receives, only calls ServiceMain.suspend.
 */
package fr.ixsator.android_v3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceLoader extends BroadcastReceiver {
	public ServiceLoader() {}

	@Override
	public void onReceive(Context context, Intent intent) {
		ServiceMain.suspend();
	}
}
