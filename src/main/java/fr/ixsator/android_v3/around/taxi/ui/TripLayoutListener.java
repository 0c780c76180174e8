package fr.ixsator.android_v3.around.taxi.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Sizes the panel to the current trip card once it is laid out, then removes itself.
 */
class TripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TaxiTripFragment fragment;

	TripLayoutListener(TaxiTripFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		fragment.callback.setPanelHeight(fragment.currentTrip.getHeight());
		ViewTreeObserver obs = fragment.currentTrip.getViewTreeObserver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			obs.removeOnGlobalLayoutListener(this);
		} else {
			obs.removeGlobalOnLayoutListener(this);
		}
	}
}
