/*
 * Dialog button handler that closes the tracking alert screen. It dismisses the dialog when one is
 * given, drops the screen's AppRegistry cache entry keyed by class name, and finishes the activity
 * held by the alert.
 */
package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;

class TrackingAlertCloseListener implements DialogInterface.OnClickListener {
	
	final TrackingAlertDialogActivity activity;
	
	TrackingAlertCloseListener(TrackingAlertDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) { 
			dialog.dismiss(); 
		}
		// The alert screen's cache entry is removed before
		// activity.activity is finished.
		AppRegistry.removeCached(TrackingAlertDialogActivity.class.getName());
		activity.activity.finish();
	}

}
