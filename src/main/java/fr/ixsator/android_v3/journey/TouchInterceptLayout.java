package fr.ixsator.android_v3.journey;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

/**
 * Intercepte les touch events sur une vue
 */
class TouchInterceptLayout extends FrameLayout {
	final JourneyMapActivity activity;

	/**
	 * Camera target captured at the last touch down; null until the first one.
	 */
	private LatLng lastCenter = null;

	public TouchInterceptLayout(JourneyMapActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		// user is touching
		case MotionEvent.ACTION_DOWN:
			lastCenter = activity.mapView.getMap().getCameraPosition().target;
			break;

		// user has stopped touching, notify if the map center has moved
		case MotionEvent.ACTION_UP:
			if (lastCenter != null) {
				// onMapMoved fires only if the target differs between touch down and touch up.
				if (!lastCenter.equals(activity.mapView.getMap().getCameraPosition().target)) {
					activity.onMapDragged();
				}
			}
			break;
		}
		// Always delegated, so child views still receive every touch event.
		return super.dispatchTouchEvent(ev);
	}
}
