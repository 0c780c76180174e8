/*
 * Picks the stop of a given transport that lies closest to the device's current position.
 * findNearestStop loads every stop for that transport from the app database through loadStops,
 * measures the straight-line distance from the position to each stop with Location.distanceTo, and
 * keeps the smallest.
 */
package fr.ixsator.android_v3.around.trainstation;

import android.database.Cursor;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.position.DefaultPositionProvider;
import fr.ixsator.android_v3.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class StationFinder  {
	
	
	private List<Stop> loadStops(int transportId){
		DatabaseManager dbm = AppRegistry.main.getDatabase();
		Cursor cursor = dbm.getStopsForTransportSearch(transportId, null, "stoplogicalname", null, true);
		ArrayList<Stop> stops = new ArrayList<Stop>();
		
		// moveToFirst returns false on an empty result, so no stop is read and an empty list comes
		// back.
		if (cursor.moveToFirst()) {
			do {
				Stop stop = dbm.readStop(cursor);
				stops.add(stop);
				} while (cursor.moveToNext());
			}
		
		cursor.close();
		return stops;
	}
	
	
	public Stop findNearestStop(int transportId){
		
		// The position is copied into a Location so that distanceTo can compare it with each stop,
		// in metres.
		LatLng latLng = new DefaultPositionProvider().getPosition();
		Location location = new Location("");
		location.setLatitude(latLng.latitude);
		location.setLongitude(latLng.longitude);
		
		List<Stop> stops = loadStops(transportId);
		
		
		double minDistance = Double.MAX_VALUE;
		Stop nearest = null;
		for(Stop stop : stops){
			Location locStop = new Location("");
			LatLng position = stop.getLocation();
			locStop.setLatitude(position.latitude);
			locStop.setLongitude(position.longitude);
			double distance = locStop.distanceTo(location);
			
			// Strict comparison keeps the earliest stop on a tie; with an empty list, null is
			// returned.
			if(distance < minDistance){
				nearest = stop;
				minDistance = distance;
			}
		}
		
		return nearest;
		
	}
}
