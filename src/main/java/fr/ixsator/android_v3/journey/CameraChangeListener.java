package fr.ixsator.android_v3.journey;

import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements com.google.android.gms.maps.l {
	final JourneyMapActivity activity;

	CameraChangeListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(CameraPosition cameraPosition) {
		// Zoom changes are reported only when watching is enabled and the mode is 1 or 4.
		if (activity.zoomWatchEnabled == true && activity.mapMode != null
				&& (activity.mapMode.getMode() == 1 || activity.mapMode.getMode() == 4)) {
			if (activity.map.a().b != activity.lastZoom)
				activity.setZoomChanged(true);
			else
				activity.setZoomChanged(false);
		}
		// lastZoom is stored on every camera change, even when not watching.
		activity.lastZoom = cameraPosition.b;
	}
}
