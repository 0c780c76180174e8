/*
 * Passes a click on the trip screen's cancel button to the fragment, which then opens the cancel
 * confirmation dialog.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener{
	final TaxiTripFragment fragment;
	CancelClickListener(TaxiTripFragment fragment){ this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		fragment.showCancelDialog();
	}
}
