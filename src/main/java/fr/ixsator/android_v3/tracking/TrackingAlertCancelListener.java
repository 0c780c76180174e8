/*
 * Click handler for the tracking alert's cancel button. It hides the alert's root layout, then
 * shows the stopped dialog with the cancel-chosen message.
 */
package fr.ixsator.android_v3.tracking;

import android.view.View;

import fr.ixsator.android_v3.StringRes;

class TrackingAlertCancelListener implements View.OnClickListener {

	final TrackingAlertDialogActivity activity;
	
	TrackingAlertCancelListener(TrackingAlertDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideRootLayout();
		activity.showStoppedDialog(StringRes.tracking_cancel_chosen);
	}

}
