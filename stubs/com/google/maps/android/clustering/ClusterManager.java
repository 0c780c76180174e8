// Stand-in for the Google Maps Android utility library's clustering add-on (com.google.maps.android.clustering.ClusterManager):
// plain behaviour so the app's code runs here; the real library isn't served. cluster() works
// synchronously: it asks the algorithm for the clusters at the map's zoom and hands them to the
// renderer, which puts them on the map at once.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {
	private final MarkerManager mMarkerManager;
	private final MarkerManager.Collection mMarkers;
	private final MarkerManager.Collection mClusterMarkers;
	private final GoogleMap mMap;
	private Algorithm<T> mAlgorithm;
	private ClusterRenderer<T> mRenderer;
	private OnClusterClickListener<T> mOnClusterClickListener;
	private OnClusterItemClickListener<T> mOnClusterItemClickListener;

	public ClusterManager(Context context, GoogleMap map) {
		this(context, map, new MarkerManager(map));
	}

	public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
		mMap = map;
		mMarkerManager = markerManager;
		mClusterMarkers = markerManager.newCollection();
		mMarkers = markerManager.newCollection();
		mRenderer = new DefaultClusterRenderer<T>(context, map, this);
		mAlgorithm = new NonHierarchicalDistanceBasedAlgorithm<T>();
		mRenderer.onAdd();
	}

	public MarkerManager.Collection getMarkerCollection() {
		return mMarkers;
	}

	public MarkerManager.Collection getClusterMarkerCollection() {
		return mClusterMarkers;
	}

	public MarkerManager getMarkerManager() {
		return mMarkerManager;
	}

	public void setRenderer(ClusterRenderer<T> view) {
		mRenderer.setOnClusterClickListener(null);
		mRenderer.setOnClusterItemClickListener(null);
		mClusterMarkers.clear();
		mMarkers.clear();
		mRenderer.onRemove();
		mRenderer = view;
		mRenderer.onAdd();
		mRenderer.setOnClusterClickListener(mOnClusterClickListener);
		mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
		cluster();
	}

	public void setAlgorithm(Algorithm<T> algorithm) {
		algorithm.addItems(mAlgorithm.getItems());
		mAlgorithm = algorithm;
		cluster();
	}

	public void clearItems() {
		mAlgorithm.clearItems();
	}

	public void addItem(T myItem) {
		mAlgorithm.addItem(myItem);
	}

	/**
	 * Clustering and rendering run on the calling thread, so the markers are on the map when this
	 * returns; the library's cluster() instead hands the work to a background task and renders
	 * afterwards.
	 */
	public void cluster() {
		mRenderer.onClustersChanged(mAlgorithm.getClusters(mMap.getCameraPosition().zoom));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return getMarkerManager().onMarkerClick(marker);
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		mOnClusterClickListener = listener;
		mRenderer.setOnClusterClickListener(listener);
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		mOnClusterItemClickListener = listener;
		mRenderer.setOnClusterItemClickListener(listener);
	}

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}
}
