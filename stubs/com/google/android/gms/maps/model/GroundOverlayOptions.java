// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.model.GroundOverlayOptions): plain behaviour so the
// app's code runs here; the real library isn't served.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
	private BitmapDescriptor image;
	private LatLng location;
	private float width;
	private float height;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions position(LatLng location, float width, float height) {
		this.location = location;
		this.width = width;
		this.height = height;
		return this;
	}
}
