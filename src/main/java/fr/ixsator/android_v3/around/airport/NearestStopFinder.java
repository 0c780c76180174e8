/*
 * Finds the stop of a given transport that lies closest to the device's current position.
 * loadStops reads every matching stop from a database cursor. findNearestStop then measures each
 * stop's distance from the DefaultPositionProvider position with Location.distanceTo, in meters,
 * and keeps the smallest.
 */
package fr.ixsator.android_v3.around.airport;

import android.database.Cursor;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.position.DefaultPositionProvider;
import fr.ixsator.android_v3.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class NearestStopFinder {

	/**
	 * Returns an empty list when the cursor has no rows. The cursor is closed after reading.
	 */
	private List<Stop> loadStops(int specificTransportId) {

		DatabaseManager localDatabase = AppRegistry.main.getDatabase();

		Cursor cursor = null;
		Stop stop = null;
		cursor = localDatabase.getStopsForTransportSearch(specificTransportId,
				null, "stoplogicalname", null, true);
		ArrayList<Stop> stops = new ArrayList<Stop>();

		if (cursor.moveToFirst()){
			do {
				stop = localDatabase.readStop(cursor);
				stops.add(stop);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return stops;
	}

	public Stop findNearestStop(int specificTransportId) {

		LatLng currentPosition;
		LatLng stopPosition;

		currentPosition = new DefaultPositionProvider().getPosition();

		// These Location objects exist only to call distanceTo; the provider name is left empty.
		Location currentLocation = new Location("");
		currentLocation.setLatitude(currentPosition.latitude);
		currentLocation.setLongitude(currentPosition.longitude);

		Location stopLocation;
		
		List<Stop> stops = loadStops(specificTransportId);

		double distance;
		double minDistance = Double.MAX_VALUE;
		Stop nearestStop = null;

		for (Stop s : stops) {

			stopLocation = new Location("");
			stopPosition = s.getLocation();

			stopLocation.setLatitude(stopPosition.latitude);
			stopLocation.setLongitude(stopPosition.longitude);

			distance = stopLocation.distanceTo(currentLocation);

			// The strict comparison keeps the first of equally near stops. With no stops, null is
			// returned.
			if (distance < minDistance) {
				minDistance = distance;
				nearestStop = s;
			}
		}

		return nearestStop;
	}
}
