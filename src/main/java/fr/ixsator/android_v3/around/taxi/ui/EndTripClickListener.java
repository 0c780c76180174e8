/*
 * Handles the end-trip button. It builds a rating dialog for the taxi that TaxiFacade finds for
 * the fragment's activity, shows that dialog, and sets the trip status text to the end-trip label.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.view.View;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.RatingDialogFactory;
import fr.ixsator.android_v3.around.taxi.TaxiFacade;

class EndTripClickListener implements android.view.View.OnClickListener{
	final TaxiTripFragment fragment;
	EndTripClickListener(TaxiTripFragment fragment){ this.fragment = fragment; }

	@Override
	public void onClick(View v) {

		RatingDialogFactory.create(fragment, new TaxiFacade().findTaxi(fragment.getActivity()), fragment.getActivity()).show();
		// TaxiTripFragment.updateTrip compares the status with this same string, so later hail
		// labels no longer overwrite it.
		fragment.currentStatus.setText(AppRegistry.main.getResources().getString(StringRes.taxi_end_trip_status));
	}
}
