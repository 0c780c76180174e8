// Stand-in for the Google Maps Android utility library's clustering add-on (com.google.maps.android.clustering.algo.StaticCluster):
// plain behaviour so the app's code runs here; the real library isn't served.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
	private final LatLng mCenter;
	private final List<T> mItems = new ArrayList<T>();

	public StaticCluster(LatLng center) {
		mCenter = center;
	}

	public boolean add(T t) {
		return mItems.add(t);
	}

	public boolean remove(T t) {
		return mItems.remove(t);
	}

	@Override
	public LatLng getPosition() {
		return mCenter;
	}

	@Override
	public Collection<T> getItems() {
		return mItems;
	}

	@Override
	public int getSize() {
		return mItems.size();
	}

	@Override
	public String toString() {
		return "StaticCluster{mCenter=" + mCenter + ", mItems.size=" + mItems.size() + "}";
	}
}
