/*
 * Handles the negative button of the cancel dialog by closing it, without calling the presenter or
 * changing the trip.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener{

	final TaxiTripFragment fragment;
	DismissDialogListener(TaxiTripFragment fragment){ this.fragment = fragment; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
