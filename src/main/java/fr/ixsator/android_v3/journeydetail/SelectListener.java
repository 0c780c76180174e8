package fr.ixsator.android_v3.journeydetail;

import android.content.DialogInterface;

import fr.ixsator.android_v3.model.JourneyLeg;

/**
 * Dialog button handler that picks one journey leg as the chosen option and applies it.
 */
class SelectListener implements DialogInterface.OnClickListener {
	SelectListener(BookingClickSpan bookingClickSpan, JourneyLeg option) {
		this.owner = bookingClickSpan;
		this.option = option;
	}
	
	final BookingClickSpan owner;
	private final JourneyLeg option;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The chosen leg is handed to the presenter, which starts the profile service for it.
		owner.adapter.carpoolingCallback.startPassengerService(option);
		dialog.dismiss();
	}
}
