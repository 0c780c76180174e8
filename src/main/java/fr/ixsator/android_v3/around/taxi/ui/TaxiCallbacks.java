/*
 * Screen operations that the taxi presenter drives: going back to the list, the hail dialog, the
 * taxi and customer positions, trip details, and the current position, which in TaxiAroundFragment
 * also triggers a taxi load.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;

public interface TaxiCallbacks {
	
	void resetToList();
	void showHailDialog(String msg);
	void showTaxiPosition(Incident incident);
	void showTaxiDetails(Taxi taxi);
	LatLng getLastLocation();
}
