// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.model.Marker): plain behaviour so the app's code
// runs here; the real library isn't served. The map hands each marker a holder of its current
// InfoWindowAdapter, which showInfoWindow asks for the window as the real map does.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.concurrent.atomic.AtomicReference;

public final class Marker {
	private final String id;
	private final AtomicReference<GoogleMap.InfoWindowAdapter> adapter;
	private LatLng position;
	private String title;
	private boolean removed;
	private boolean infoWindowShown;

	public Marker(String id, MarkerOptions options, AtomicReference<GoogleMap.InfoWindowAdapter> adapter) {
		this.id = id;
		this.adapter = adapter;
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public void remove() {
		removed = true;
		infoWindowShown = false;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void showInfoWindow() {
		if (removed) return;
		GoogleMap.InfoWindowAdapter windowAdapter = adapter.get();
		if (windowAdapter != null && windowAdapter.getInfoWindow(this) == null) {
			windowAdapter.getInfoContents(this);
		}
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Marker && id.equals(((Marker) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
