/*
 * Cluster manager that also stores a cluster size given at construction; this class only stores
 * that value and returns it.
 */
package fr.ixsator.android_v3.around;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class POIClusterManager extends ClusterManager<ClusterItem> {

	/**
	 * Set once by the constructor; nothing in this class changes it.
	 */
	protected int clusterSize;

	public POIClusterManager(Context context, GoogleMap googleMap, int clusterSize) {
		super(context, googleMap);
		this.clusterSize = clusterSize;
	}

	public int getClusterSize() {
		return this.clusterSize;
	}
}
