// Stand-in for the Google Maps Android utility library's MarkerManager
// (com.google.maps.android.MarkerManager): plain behaviour so the app's code runs here; the real
// library isn't served. Markers are kept in named collections; clicks and info-window requests go
// to the collection that owns the marker.
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MarkerManager implements GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener {
	private final GoogleMap mMap;
	private final Map<Marker, Collection> mAllMarkers = new HashMap<Marker, Collection>();

	public MarkerManager(GoogleMap map) {
		this.mMap = map;
	}

	public Collection newCollection() {
		return new Collection();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		Collection collection = mAllMarkers.get(marker);
		if (collection != null && collection.mInfoWindowAdapter != null) {
			return collection.mInfoWindowAdapter.getInfoWindow(marker);
		}
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		Collection collection = mAllMarkers.get(marker);
		if (collection != null && collection.mInfoWindowAdapter != null) {
			return collection.mInfoWindowAdapter.getInfoContents(marker);
		}
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Collection collection = mAllMarkers.get(marker);
		if (collection != null && collection.mMarkerClickListener != null) {
			return collection.mMarkerClickListener.onMarkerClick(marker);
		}
		return false;
	}

	public class Collection {
		private final Set<Marker> mMarkers = new LinkedHashSet<Marker>();
		private GoogleMap.OnMarkerClickListener mMarkerClickListener;
		private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;

		public Marker addMarker(MarkerOptions opts) {
			Marker marker = mMap.addMarker(opts);
			mMarkers.add(marker);
			mAllMarkers.put(marker, Collection.this);
			return marker;
		}

		public boolean remove(Marker marker) {
			if (mMarkers.remove(marker)) {
				mAllMarkers.remove(marker);
				marker.remove();
				return true;
			}
			return false;
		}

		public void clear() {
			for (Marker marker : mMarkers) {
				marker.remove();
				mAllMarkers.remove(marker);
			}
			mMarkers.clear();
		}

		/** A live, read-only view of the collection's markers. */
		public java.util.Collection<Marker> getMarkers() {
			return Collections.unmodifiableCollection(mMarkers);
		}

		public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
			mMarkerClickListener = markerClickListener;
		}

		public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
			mInfoWindowAdapter = infoWindowAdapter;
		}
	}
}
