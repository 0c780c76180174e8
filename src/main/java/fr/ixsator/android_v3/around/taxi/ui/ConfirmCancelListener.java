/*
 * Handles the positive button of the cancel dialog. It asks the fragment's presenter to report an
 * incident, then closes the dialog.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener{

	final TaxiTripFragment fragment;
	ConfirmCancelListener(TaxiTripFragment fragment){ this.fragment = fragment; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.presenter.reportIncident();
		dialog.dismiss();
	}
}
