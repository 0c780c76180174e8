/*
 * Click handler for the tracking alert's OK button. It hides the root layout, then asks the user
 * to confirm recalculating the route.
 */
package fr.ixsator.android_v3.tracking;

import android.view.View;

class TrackingAlertOkListener implements View.OnClickListener {
	
	final TrackingAlertDialogActivity activity;
	
	TrackingAlertOkListener(TrackingAlertDialogActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public void onClick(View v) {
		activity.hideRootLayout();
		activity.showRecalculateConfirm();
	}

}
