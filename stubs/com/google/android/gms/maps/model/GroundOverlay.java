// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.model.GroundOverlay): plain behaviour so the app's
// code runs here; the real library isn't served.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
	private final String id;
	private final GroundOverlayOptions options;
	private boolean removed;

	public GroundOverlay(String id, GroundOverlayOptions options) {
		this.id = id;
		this.options = options;
	}

	public void remove() {
		removed = true;
	}
}
