/*
 * Tracks whether the user moved the zoom away from the last recorded level, but only while traffic
 * is on and a journey with mode id 1 or 4 is shown.
 */
package fr.ixsator.android_v3.journey;

import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
	final JourneyMapActivity activity;

	CameraChangeListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		if (activity.trafficEnabled == true && activity.journey != null
				&& (activity.journey.getModeId() == 1 || activity.journey.getModeId() == 4)) {
			// Compares the map's live zoom with the zoom saved on the previous camera change.
			if (activity.map.getCameraPosition().zoom != activity.targetZoom)
				activity.setZoomChanged(true);
			else
				activity.setZoomChanged(false);
		}
		// targetZoom is stored on every camera change, even when not watching.
		activity.targetZoom = cameraPosition.zoom;
	}
}
