package fr.ixsator.android_v3.around;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * Grouping stays the same at every camera zoom, since every request gets the zoom-22 result.
 */
public class FixedZoomClusterAlgorithm<T extends ClusterItem> extends com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm<T> {

	@Override
	public Set<? extends Cluster<T>> getClusters(double zoom) {
		// Always compute the clusters at zoom level 22, whatever the requested zoom.
		return super.getClusters(22);
	}
}
