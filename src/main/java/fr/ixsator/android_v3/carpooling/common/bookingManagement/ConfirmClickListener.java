/*
 * Handles the dialog's Yes button. It locally broadcasts the dialog's journey detail id to
 * JourneyPresenter with action from_booking_dialog_activity, then removes the dialog's AppRegistry
 * entry and finishes it.
 */
package fr.ixsator.android_v3.carpooling.common.bookingManagement;

import android.content.Intent;
import android.view.View;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.presenter.JourneyPresenter;

class ConfirmClickListener implements View.OnClickListener {

	final BookingDialogActivity activity;

	ConfirmClickListener(BookingDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent dataintent = new Intent(AppRegistry.main.getApplicationContext(),
				JourneyPresenter.class);

		dataintent.putExtra("journeyDetailedId", activity.journeyDetailedId);
		dataintent.setAction("from_booking_dialog_activity");
		android.support.v4.content.LocalBroadcastManager.getInstance(AppRegistry.main.getApplicationContext())
				.sendBroadcast(dataintent);

		AppRegistry.removeCached(BookingDialogActivity.class.getName());
		activity.finish();
		// finish runs first, and the process is killed only when neither HomeActivity key is found
		// in AppRegistry.
		if (activity.isAppUninstalled()) {
			activity.killApp();
		}
	}
}
