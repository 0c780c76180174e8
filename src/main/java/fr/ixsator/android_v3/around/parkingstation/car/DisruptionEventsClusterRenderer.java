/*
 * A cluster renderer for disruption events. It gives POIClusterRenderer the cluster layout, the
 * ids of the image and text views inside that layout, and a single icon used for every cluster.
 * The text view id is specific to the disruption-event layout, unlike the generic cluster text id.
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

public class DisruptionEventsClusterRenderer extends POIClusterRenderer {

	public DisruptionEventsClusterRenderer(Activity aActivity, GoogleMap aMap,
			POIClusterManager aPOIClusterManager, ViewGroup aViewGroup) {
		super(aActivity, aMap, aPOIClusterManager);
	}

	/**
	 * The image and text view ids returned below must exist inside this layout.
	 */
	@Override
	protected int getClusterLayoutResId() {
		return LayoutIds.disruption_event_cluster;
	}
	
	@Override
	protected int getClusterImageViewResId() {
		return IdResources.cluster_IV;
	}
	
	@Override
	protected int getClusterTextViewResId() {
		return IdResources.disruption_event_cluster_TV;
	}
	
	/**
	 * Returns the same drawable whatever the cluster's size or contents.
	 */
	@Override
	protected int getClusterIconResId(Cluster<ClusterItem> aCluster) {
		return DrawableResources.cluster_disruption_event;
	}
	
	
	
}
