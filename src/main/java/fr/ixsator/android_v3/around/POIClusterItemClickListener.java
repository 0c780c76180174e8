/*
 * On a single-item marker click, moves the fragment's reference location onto the item, re-sorts
 * and rebinds the list, and animates the camera to the item at the current zoom.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

class POIClusterItemClickListener implements ClusterManager.OnClusterItemClickListener<ClusterItem> {
	final AbstractAroundStationsFragment owner;

	POIClusterItemClickListener(AbstractAroundStationsFragment around) {
		owner = around;
	}

	@Override
	public boolean onClusterItemClick(ClusterItem item) {
		// Stays true when there is no reference location or item position, so the click is
		// consumed without any move.
		boolean animateFromStartLatLng = true;
		LatLng poiLatLng = item.getPosition();

		// The reference location is updated in place, so anything reading
		// `owner.mReferenceLocation` sees the clicked point.
		if (owner.mReferenceLocation != null && poiLatLng != null) {
			owner.mReferenceLocation.setLatitude(poiLatLng.latitude);
			owner.mReferenceLocation.setLongitude(poiLatLng.longitude);

			// Re-sort the POIs, since the reference location has changed
			owner.sortImportantPOIsByDistanceFromReferenceLocation();
			// The adapter is rebound after the sort so that the list shows the new distance order.
			owner.setPOIsAroundListAdapter();

			boolean zoomedOnItems = owner.animateCameraToSeeItemFromPosition(poiLatLng, owner.mMap.getCameraPosition().zoom, null);

			animateFromStartLatLng = zoomedOnItems;
		}

		return animateFromStartLatLng;
	}
}
