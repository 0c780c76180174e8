package fr.ixsator.android_v3.journey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Waits for Wi-Fi to be switched on, then unregisters itself and asks the fragment again for the
 * in-car tablet connection.
 */
class WifiStateReceiver extends BroadcastReceiver {
	final JourneyDetailedFragment fragment;

	WifiStateReceiver(JourneyDetailedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
			context.unregisterReceiver(this);
			fragment.showNearbyDialog();
		}
	}
}
