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
		// The option must be stored before apply() so that apply acts on it.
		owner.adapter.controller.setSelectedOption(option);
		owner.adapter.controller.apply();
		dialog.dismiss();
	}
}
