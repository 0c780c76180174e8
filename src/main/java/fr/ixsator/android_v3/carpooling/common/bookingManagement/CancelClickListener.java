/*
 * Handles the dialog's No button: drops the dialog's AppRegistry entry under its class name, then
 * finishes it without sending anything.
 */
package fr.ixsator.android_v3.carpooling.common.bookingManagement;

import android.view.View;

import fr.ixsator.android_v3.app.AppRegistry;

class CancelClickListener implements View.OnClickListener {

	final BookingDialogActivity activity;

	CancelClickListener(BookingDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AppRegistry.removeCached(BookingDialogActivity.class.getName());
		activity.finish();
	}

}
