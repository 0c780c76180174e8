/*
 * Dialog click handler that works on the fragment's carpooling booker: it clears the booking flag,
 * cancels the booking, refreshes the status, then dismisses the dialog.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class StopTrackingClickListener implements DialogInterface.OnClickListener {
	final JourneyDetailedFragment journey;

	StopTrackingClickListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		journey.carpoolingBooker.setBooking(false);
		journey.carpoolingBooker.cancelBooking(false);
		journey.carpoolingBooker.onStatusRefresh();
		dialog.dismiss();
	}
}
