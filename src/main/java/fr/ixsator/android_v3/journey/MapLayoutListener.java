/*
 * Global layout listener that unregisters itself from the map view on its first callback and does
 * nothing else, so it fires only once.
 */
package fr.ixsator.android_v3.journey;

import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final JourneyMapActivity activity;

	MapLayoutListener(JourneyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
