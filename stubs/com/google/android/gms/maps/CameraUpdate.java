// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.CameraUpdate): plain behaviour so the app's code
// runs here; the real library isn't served. It works out the new camera from the current one and
// the map's size in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final CameraPosition position;
	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition current, int width, int height, float density) {
		if (position != null) {
			return position;
		}
		if (bounds != null) {
			// The largest zoom at which the bounds fit in the map less the padding on each side.
			double worldAtZoom0 = Projection.TILE_SIZE_DP * density;
			double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
			if (spanX < 0) spanX += 1.0;
			double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
			double fitX = spanX > 0 ? (width - 2.0 * padding) / (spanX * worldAtZoom0) : Double.MAX_VALUE;
			double fitY = spanY > 0 ? (height - 2.0 * padding) / (spanY * worldAtZoom0) : Double.MAX_VALUE;
			double fit = Math.min(fitX, fitY);
			float newZoom = fit == Double.MAX_VALUE ? Projection.MAX_ZOOM : (float) (Math.log(Math.max(fit, 1e-9)) / Math.log(2));
			newZoom = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, newZoom));
			return new CameraPosition(bounds.getCenter(), newZoom, 0f, 0f);
		}
		return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
	}
}
