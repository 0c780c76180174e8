/*
 * Handles a click on a cluster marker by asking the owning fragment to animate the camera until
 * the cluster's items are visible. The animation starts from the centre of the visible region at
 * the current zoom, with padding taken from an integer resource.
 */
package fr.ixsator.android_v3.around;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import fr.ixsator.android_v3.IntegerResources;

class POIClusterClickListener implements ClusterManager.OnClusterClickListener<ClusterItem> {
	final AbstractAroundStationsFragment owner;

	POIClusterClickListener(AbstractAroundStationsFragment around) {
		owner = around;
	}

	@Override
	public boolean onClusterClick(Cluster<ClusterItem> cluster) {
		// Move the camera so that the items of the cluster can be seen
		boolean zoomedOnItems = owner.animateCameraToSeeItemsFromPositionForCluster(cluster.getItems(),
				owner.mMap.getProjection().getVisibleRegion().latLngBounds.getCenter(), owner.mMap.getCameraPosition().zoom, owner.mResources.getInteger(IntegerResources.around_map_default_padding_in_percentage),
				null);

		// Returns the fragment's result unchanged; a true value marks the click as consumed.
		return zoomedOnItems;
	}
}
