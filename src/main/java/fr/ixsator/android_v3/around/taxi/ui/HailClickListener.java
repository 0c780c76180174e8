/*
 * Handles the hail button by giving the fragment's presenter an intent whose ID_HAIL_TAXI extra is
 * set to true.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.Intent;
import android.view.View;

class HailClickListener implements android.view.View.OnClickListener {

	final TaxiTripFragment fragment;
	HailClickListener(TaxiTripFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {

		Intent i = new Intent(fragment.getActivity(), TaxiTripFragment.class);
		i.putExtra("ID_HAIL_TAXI", true);
		fragment.presenter.onIntent(i);
	}
}
