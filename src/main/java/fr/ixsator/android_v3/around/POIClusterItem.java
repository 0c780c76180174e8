/*
 * Wraps a location holder as a clustering item whose position is read from the holder on every
 * call.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import fr.ixsator.android_v3.model.LocationHolder;

class POIClusterItem implements ClusterItem {
	final AbstractAroundStationsFragment owner;
	private final LocationHolder poi;

	POIClusterItem(AbstractAroundStationsFragment around, LocationHolder poi) {
		this.owner = around;
		this.poi = poi;
	}

	@Override
	public LatLng getPosition() {
		// Nothing is cached, so a changed holder location shows up at the next call.
		return poi.getLocation();
	}
}
