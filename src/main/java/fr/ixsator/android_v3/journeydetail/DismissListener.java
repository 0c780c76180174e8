/*
 * Dialog button listener that only dismisses the dialog; the span passed in is stored and nothing
 * else is done with it.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	DismissListener(BookingClickSpan bookingClickSpan) {
		this.owner = bookingClickSpan;
	}
	
	final BookingClickSpan owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
