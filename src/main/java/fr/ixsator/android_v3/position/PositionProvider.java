package fr.ixsator.android_v3.position;

import com.google.android.gms.maps.model.LatLng;

/**
 * Returns position based on the current user context
 *
 */
public interface PositionProvider {
	/**
	 * @return geo position originated from current user context
	 */
	LatLng getPosition();
}
