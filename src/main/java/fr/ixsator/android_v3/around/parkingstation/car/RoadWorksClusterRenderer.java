/*
 * A cluster renderer for road works. It reuses the parking-station cluster layout with the generic
 * cluster image and text view ids, and draws every cluster with the orange cluster icon.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIClusterRenderer;

public class RoadWorksClusterRenderer extends POIClusterRenderer {

	public RoadWorksClusterRenderer(Activity aActivity, GoogleMap aMap,
			POIClusterManager aPOIClusterManager, ViewGroup aViewGroup) {
		super(aActivity, aMap, aPOIClusterManager);
	}

	
	/**
	 * Shares the parking-station cluster layout, so the generic view ids returned below must exist
	 * in it.
	 */
	@Override
	protected int getClusterLayoutResId() {
		return LayoutIds.parking_station_cluster;
	}
	
	@Override
	protected int getClusterImageViewResId() {
		return IdResources.cluster_IV;
	}
	
	
	@Override
	protected int getClusterTextViewResId() {
		return IdResources.cluster_TV;
	}
	
	
	/**
	 * Constant for every cluster, whatever its size or contents.
	 */
	@Override
	protected int getClusterIconResId(Cluster<ClusterItem> aCluster) {
		return DrawableResources.cluster_orange;
	}	
	
	
}
