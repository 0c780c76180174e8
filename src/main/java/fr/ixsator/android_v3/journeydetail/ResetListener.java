package fr.ixsator.android_v3.journeydetail;

import android.content.DialogInterface;

/**
 * Dialog button handler that puts the owning span's controller back to its starting state.
 */
class ResetListener implements DialogInterface.OnClickListener {
	ResetListener(BookingClickSpan bookingClickSpan) {
		this.owner = bookingClickSpan;
	}
	
	final BookingClickSpan owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The booking is cleared before refresh and reset; the dialog is closed last.
		owner.adapter.carpoolingCallback.setBooking(false);
		owner.adapter.carpoolingCallback.onStatusRefresh();
		owner.adapter.carpoolingCallback.cancelBooking(false);
		dialog.dismiss();
	}
}
