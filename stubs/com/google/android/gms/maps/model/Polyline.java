// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.model.Polyline): plain behaviour so the app's code
// runs here; the real library isn't served.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final String id;
	private final List<LatLng> points;
	private int color;
	private float width;
	private boolean removed;

	public Polyline(String id, PolylineOptions options) {
		this.id = id;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		removed = true;
	}
}
