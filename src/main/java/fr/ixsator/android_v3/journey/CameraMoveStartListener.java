package fr.ixsator.android_v3.journey;

import android.os.Handler;

class CameraMoveStartListener implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {
	final JourneyMapActivity activity;

	CameraMoveStartListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		// This enables the camera updates that are gated on mapReady in the location listeners.
		activity.mapReady = true;

		activity.showMyLocation(true);

		// mettre à jour le mode de localisation au bout de 3 s
		Handler handler = new Handler();
		// Delay of 3000 ms, posted to the calling thread's looper.
		handler.postDelayed(new DelayedRecenterTask(this), 3000L);
	}
}
