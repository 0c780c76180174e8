/*
 * Opens the system Wi-Fi settings screen from a dialog button, ignoring which one was pressed.
 */
package fr.ixsator.android_v3.tracking.vedecom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	private final Context	context;

	public WifiSettingsClickListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The settings screen is started before the dismiss, so the dialog closes once the
		// settings are open.
		wifiSettings();
		dialog.dismiss();
	}

	/**
	 * Ouvrir les réglages wifi
	 */
	private void wifiSettings() {
		this.context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

}
