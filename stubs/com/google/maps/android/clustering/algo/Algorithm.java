// Stand-in for the Google Maps Android utility library's clustering add-on (com.google.maps.android.clustering.algo.Algorithm):
// plain behaviour so the app's code runs here; the real library isn't served.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
	void addItem(T item);

	void addItems(Collection<T> items);

	void clearItems();

	Set<? extends Cluster<T>> getClusters(double zoom);

	Collection<T> getItems();
}
