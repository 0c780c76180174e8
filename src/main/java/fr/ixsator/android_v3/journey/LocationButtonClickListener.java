package fr.ixsator.android_v3.journey;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

class LocationButtonClickListener implements com.google.android.gms.maps.p {
	final JourneyMapActivity activity;

	LocationButtonClickListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean a() {
		if (activity.map != null) {
			Location location = activity.map.c();
			// Recenters only with a known location and a loaded map; the mode update below runs in
			// every case.
			if (location != null && activity.mapLoaded) {
				activity.map
						.b(com.google.android.gms.maps.b_2.a(new LatLng(location.getLatitude(), location
								.getLongitude())));
			}
		}
		activity.updateLocationMode(activity.getLocationMode());
		// true = ne pas déplacer la map vers la position courante
		return true;
	}
}
