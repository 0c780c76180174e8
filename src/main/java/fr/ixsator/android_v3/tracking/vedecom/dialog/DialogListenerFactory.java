/*
 * Builds the click listeners for the tracking dialogs. One opens the Wi-Fi settings, one turns a
 * switch on, and one stops the websocket service through the presenter and then tells the stop
 * callback. Each call returns a new instance.
 */
package fr.ixsator.android_v3.tracking.vedecom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Switch;

import fr.ixsator.android_v3.tracking.live.presentation.TrackingPresenter;

public class DialogListenerFactory {
	public DialogInterface.OnClickListener createWifiSettingsListener(Context context) {
		return new WifiSettingsClickListener(context);
	}
	
	public DialogInterface.OnClickListener createSwitchListener(Switch switchControl) {
		return new SwitchCheckListener(switchControl);
	}

	public DialogInterface.OnClickListener createStopTrackingListener(TrackingStopCallback view, TrackingPresenter presenter) {
		return new StopTrackingClickListener(view, presenter);
	}
}
