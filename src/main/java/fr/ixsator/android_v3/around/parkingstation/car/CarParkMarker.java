/*
 * Car park map marker that keeps all the parking-station rendering of its parent and only supplies
 * its label text, taken from a string resource rather than from the station passed in.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.content.Context;
import android.view.ViewGroup;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMarkerRenderer;
import fr.ixsator.android_v3.model.LocationHolder;

public class CarParkMarker extends ParkingStationMarkerRenderer {

	public CarParkMarker(Context pContext, LocationHolder pStation, ViewGroup pContainer, int pTypeItems) {
		super(pContext, pStation, pContainer, pTypeItems);
	}

	@Override
	public String getText(Context context) {
		return context.getString(StringRes.around_car_parking_marker_text);
	}

}
