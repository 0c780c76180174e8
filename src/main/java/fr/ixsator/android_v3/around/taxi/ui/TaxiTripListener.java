/*
 * Callbacks that the trip presenter uses to drive the trip screen: moving on to the next screen,
 * trip progress from a HailState, and the taxi's vehicle, equipment and payment details.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import fr.ixsator.android_v3.around.taxi.presenter.HailState;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import java.util.List;

import fr.ixsator.android_v3.api.rest.model.Taxi;

public interface TaxiTripListener {

	void openNextScreen(Taxi dataToSend, Intent extras, boolean main);

	void updateTrip(HailState hailState);

	void updateInfo(Taxi taxi, List<Pair<String, String>> vehicleInfo, List<Pair<String, String>> equipements, List<Drawable> payments);

}
