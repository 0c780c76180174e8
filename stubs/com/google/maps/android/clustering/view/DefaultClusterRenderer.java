// Stand-in for the Google Maps Android utility library's clustering add-on
// (com.google.maps.android.clustering.view.DefaultClusterRenderer): plain behaviour so the app's
// code runs here; the real library isn't served. It renders at once, without animation: on each
// change it takes the previous markers off and adds one marker per cluster that should render as a
// cluster, else one marker per item, calling the same overridable hooks as the real renderer.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
	private static final int MIN_CLUSTER_SIZE = 4;

	private final GoogleMap mMap;
	private final ClusterManager<T> mClusterManager;
	private final Map<Marker, T> mMarkerToItem = new HashMap<Marker, T>();
	private final Map<T, Marker> mItemToMarker = new HashMap<T, Marker>();
	private final Map<Marker, Cluster<T>> mMarkerToCluster = new HashMap<Marker, Cluster<T>>();
	private final Map<Cluster<T>, Marker> mClusterToMarker = new HashMap<Cluster<T>, Marker>();
	private ClusterManager.OnClusterClickListener<T> mClickListener;
	private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		mMap = map;
		mClusterManager = clusterManager;
	}

	@Override
	public void onAdd() {
		mClusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return mItemClickListener != null && mItemClickListener.onClusterItemClick(mMarkerToItem.get(marker));
			}
		});
		mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return mClickListener != null && mClickListener.onClusterClick(mMarkerToCluster.get(marker));
			}
		});
	}

	@Override
	public void onRemove() {
		mClusterManager.getMarkerCollection().setOnMarkerClickListener(null);
		mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
	}

	protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
		return cluster.getSize() > MIN_CLUSTER_SIZE;
	}

	/**
	 * Each change takes every previous marker off and adds fresh ones at once; the library's
	 * renderer works in a later pass, keeps markers that stay and animates the others.
	 */
	@Override
	public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
		for (Marker marker : mMarkerToItem.keySet()) {
			mClusterManager.getMarkerCollection().remove(marker);
		}
		for (Marker marker : mMarkerToCluster.keySet()) {
			mClusterManager.getClusterMarkerCollection().remove(marker);
		}
		mMarkerToItem.clear();
		mItemToMarker.clear();
		mMarkerToCluster.clear();
		mClusterToMarker.clear();
		for (Cluster<T> cluster : clusters) {
			if (shouldRenderAsCluster(cluster)) {
				MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
				onBeforeClusterRendered(cluster, markerOptions);
				Marker marker = mClusterManager.getClusterMarkerCollection().addMarker(markerOptions);
				mMarkerToCluster.put(marker, cluster);
				mClusterToMarker.put(cluster, marker);
				onClusterRendered(cluster, marker);
			} else {
				for (T item : cluster.getItems()) {
					MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
					onBeforeClusterItemRendered(item, markerOptions);
					Marker marker = mClusterManager.getMarkerCollection().addMarker(markerOptions);
					mMarkerToItem.put(marker, item);
					mItemToMarker.put(item, marker);
					onClusterItemRendered(item, marker);
				}
			}
		}
	}

	@Override
	public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
		mClickListener = listener;
	}

	@Override
	public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
		mItemClickListener = listener;
	}

	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
	}

	/**
	 * This hook is empty here, so cluster markers keep the map's default icon; the library's
	 * version gives them an icon showing the cluster's size.
	 */
	protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
	}

	protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
	}

	protected void onClusterItemRendered(T clusterItem, Marker marker) {
	}
}
