/*
 * Sends a map marker click to whichever of the owning fragment's cluster managers holds the
 * clicked marker. Each manager is searched in both its cluster-marker collection and its
 * single-item marker collection.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ClusterMarkerClickListener implements GoogleMap.OnMarkerClickListener {
	/**
	 * The owner
	 */
	final AbstractAroundStationsFragment owner;
	
	/**
	 * The listener
	 * @param fragment the fragment holding the cluster managers
	 */
	ClusterMarkerClickListener(AbstractAroundStationsFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean res = false;

		// Managers are walked by index through `valueAt`, and the first one that contains the
		// marker handles the click.
		for (int i = 0; i < owner.mImportantPOIsClusterManagers.size(); ++i) {
			POIClusterManager clusterManager = owner.mImportantPOIsClusterManagers.valueAt(i);

			if (clusterManager.getClusterMarkerCollection().getMarkers().contains(marker) || clusterManager.getMarkerCollection().getMarkers().contains(marker)) {
				owner.onMarkerClick(clusterManager, marker);
				res = true;
				break;
			}
		}

		// Stays false when no manager owns the marker, which lets the map apply its default
		// marker-click behaviour.
		return res;
	}
}
