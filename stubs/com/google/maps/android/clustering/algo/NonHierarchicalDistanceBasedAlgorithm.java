// Stand-in for the Google Maps Android utility library's clustering add-on
// (com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm): plain behaviour
// so the app's code runs here; the real library isn't served. As the real algorithm does, it
// takes the items in turn as cluster centres; every item not yet placed, or nearer to the new
// centre than to its own, that lies in a square of 100 screen points around the centre at that
// zoom joins it, and the cluster sits at its centre item.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
	public static final int MAX_DISTANCE_AT_ZOOM = 100;

	private final Collection<T> mItems = new LinkedHashSet<T>();

	@Override
	public void addItem(T item) {
		synchronized (mItems) {
			mItems.add(item);
		}
	}

	@Override
	public void addItems(Collection<T> items) {
		synchronized (mItems) {
			mItems.addAll(items);
		}
	}

	@Override
	public void clearItems() {
		synchronized (mItems) {
			mItems.clear();
		}
	}

	@Override
	public Collection<T> getItems() {
		synchronized (mItems) {
			return new ArrayList<T>(mItems);
		}
	}

	private static double x(ClusterItem item) {
		return item.getPosition().longitude / 360.0 + 0.5;
	}

	private static double y(ClusterItem item) {
		double sin = Math.sin(Math.toRadians(item.getPosition().latitude));
		double y = 0.5 * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5;
		return Math.max(0.0, Math.min(1.0, y));
	}

	@Override
	public Set<? extends Cluster<T>> getClusters(double zoom) {
		final int discreteZoom = (int) zoom;
		final double halfSpan = MAX_DISTANCE_AT_ZOOM / Math.pow(2, discreteZoom) / 256 / 2;
		final Collection<T> items = getItems();
		final Set<T> visitedCandidates = new HashSet<T>();
		final Set<Cluster<T>> results = new LinkedHashSet<Cluster<T>>();
		final Map<T, Double> distanceToCluster = new HashMap<T, Double>();
		final Map<T, StaticCluster<T>> itemToCluster = new HashMap<T, StaticCluster<T>>();

		for (T candidate : items) {
			if (visitedCandidates.contains(candidate)) {
				continue;
			}
			double cx = x(candidate);
			double cy = y(candidate);
			List<T> found = new ArrayList<T>();
			for (T item : items) {
				if (Math.abs(x(item) - cx) <= halfSpan && Math.abs(y(item) - cy) <= halfSpan) {
					found.add(item);
				}
			}
			if (found.size() == 1) {
				StaticCluster<T> single = new StaticCluster<T>(candidate.getPosition());
				single.add(candidate);
				results.add(single);
				visitedCandidates.add(candidate);
				distanceToCluster.put(candidate, 0d);
				itemToCluster.put(candidate, single);
				continue;
			}
			StaticCluster<T> cluster = new StaticCluster<T>(candidate.getPosition());
			results.add(cluster);
			for (T clusterItem : found) {
				Double existingDistance = distanceToCluster.get(clusterItem);
				double dx = x(clusterItem) - cx;
				double dy = y(clusterItem) - cy;
				double distance = dx * dx + dy * dy;
				if (existingDistance != null) {
					// Item already belongs to another cluster. Check if it's closer to this cluster.
					if (existingDistance < distance) {
						continue;
					}
					itemToCluster.get(clusterItem).remove(clusterItem);
				}
				distanceToCluster.put(clusterItem, distance);
				cluster.add(clusterItem);
				itemToCluster.put(clusterItem, cluster);
			}
			visitedCandidates.addAll(found);
		}
		return results;
	}
}
