package fr.ixsator.android_v3.journey;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * User location listener.
 * Adjust the map center coordinates, bearing and zoom level based on current
 * device speed.
 */
class UserLocationListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener {
	final JourneyMapActivity activity;

	UserLocationListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	// Appelé à chaque fois que l'utilisateur est géolocalisé: on déplace la
	// caméra sur la position de l'utilisateur.
	@Override
	public void onMyLocationChange(Location location) {

		// The fix is compared against the previous fix (activity.lastLocation), not against the
		// camera, to decide whether to recenter.
		LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

		LatLng previousLocation = activity.lastLocation;

		Location mapLocation = new Location("");
		if (previousLocation != null) {
			mapLocation.setLatitude(previousLocation.latitude);
			mapLocation.setLongitude(previousLocation.longitude);
		}

		// Exact coordinate equality with the saved center counts as no move; any difference,
		// however small, sets centerChange.
		boolean centerChange = true;
		if (previousLocation != null && previousLocation.equals(currentLocation))
			centerChange = false;

		float distanceToMapLocation = location.distanceTo(mapLocation);

		LoggerFactory.createNullLogger().log(
				"OnMyLocationChange", "speed:" + location.getSpeed() + " bearing:" + location.getBearing() + " distance:" + distanceToMapLocation);

		if (activity.autoZoomEnabled) {
			// Get the current timestamp
			Date currentTimestamp = new Date();

			// Create centered map camera update
			com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(currentLocation);

			// In navigation mode, moves under 1 m from the saved center are ignored, so small
			// position jitter does not restart the camera.
			if (centerChange && distanceToMapLocation >= 1.0f) {
				// If a previous map position is known
				if (previousLocation != null) {
					// Create a location object and set the saved location
					// latitude and longitude
					Location locationA = new Location("");
					locationA.setLatitude(previousLocation.latitude);
					locationA.setLongitude(previousLocation.longitude);

					// Calculate the distance between the old location and the
					// new location
					float distance = locationA.distanceTo(location);

					// Calculate the bearing from the old location to the new
					// location
					float bearing = locationA.bearingTo(location);

					// Time of the previous fix
					Date lastTimestamp = activity.date;

					// If the previous fix time is known, animate
					// the camera with bearing, tilt and speed-based zoom
					if (lastTimestamp != null) {
						// Get the current device speed
						float currentSpeed = location.getSpeed();

						LoggerFactory.createNullLogger().log("JourneyMapActivity", "Velocity: " + currentSpeed);

						// Tilt is in degrees. getSpeed() is in m/s and returns 0 when there is no
						// speed, which counts as very slow.
						float tilt = 67.5f;
						// At very low speed, bearing and tilt are disabled
						if (currentSpeed < 1.0f) {
							bearing = 0;
							tilt = 0;
							LoggerFactory.createNullLogger().log("JourneyMapActivity", "Very slow speed - tilt disabled: " + tilt);
						}

						// Zoom drops one level per 10 m/s band: with navigationZoom 17, 5 m/s
						// gives 17, 15 gives 16, 25 gives 15 and 35 gives 14.
						int zoomLevel = 0;
						if (currentSpeed < 10.0f)
							zoomLevel = activity.autoZoomLevel;
						else if (currentSpeed >= 10.0f && currentSpeed < 20.0f)
							zoomLevel = activity.autoZoomLevel - 1;
						else if (currentSpeed >= 20.0f && currentSpeed < 30.0f)
							zoomLevel = activity.autoZoomLevel - 2;
						else if (currentSpeed >= 30.0f)
							zoomLevel = activity.autoZoomLevel - 3;
						com.google.android.gms.maps.model.CameraPosition.Builder cameraPositionWithBearing = new com.google.android.gms.maps.model.CameraPosition.Builder().target(currentLocation).bearing(bearing).zoom(zoomLevel);
						cameraPositionWithBearing.tilt(tilt);
						cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPositionWithBearing.build());
					}
				}
				// Only one camera update runs at a time. The flag is set first and cleared by
				// CameraAnimationCallback; fixes that arrive meanwhile are dropped.
				if (!activity.cameraAnimating && activity.mapReady) {
					activity.cameraAnimating = true;
					activity.map.animateCamera(cameraUpdate, new CameraAnimationCallback(this));
				}
			}
		} else {
			// Outside navigation mode any change recenters, with no distance threshold and no
			// bearing, tilt or zoom change.
			if (centerChange)
				if (activity.mapReady) {
					com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(currentLocation);
					activity.map.animateCamera(cameraUpdate);
				}
		}
		activity.lastLocation = currentLocation;
		activity.date = new Date();
		LoggerFactory.createNullLogger().log("JourneyMapActivity", "Centering on user position: " + centerChange);
	}
}
