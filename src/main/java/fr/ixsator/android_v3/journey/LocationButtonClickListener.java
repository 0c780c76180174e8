/*
 * Handles the map's my-location button by animating the camera to the last known fix, when there
 * is one and the map has loaded, then resetting the user tracking mode from refreshOffer().
 */
package fr.ixsator.android_v3.journey;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

class LocationButtonClickListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
	final JourneyMapActivity activity;

	LocationButtonClickListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMyLocationButtonClick() {
		if (activity.map != null) {
			Location location = activity.map.getMyLocation();
			if (location != null && activity.mapReady) {
				activity.map
						.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude())));
			}
		}
		// Runs even when no fix is available, so the tracking mode is refreshed on every click.
		activity.setUserTracking(activity.refreshOffer());
		// true = ne pas déplacer la map vers la position courante
		return true;
	}
}
