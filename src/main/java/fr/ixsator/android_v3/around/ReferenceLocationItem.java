/*
 * Cluster item placed at the owning fragment's current reference location.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

class ReferenceLocationItem implements ClusterItem {
	final AbstractAroundStationsFragment owner;

	ReferenceLocationItem(AbstractAroundStationsFragment around) {
		owner = around;
	}

	@Override
	public LatLng getPosition() {
		// A new LatLng is built on each call, so moves of the reference location are followed at
		// the next read.
		return new LatLng(owner.mReferenceLocation.getLatitude(), owner.mReferenceLocation.getLongitude());
	}
}
