// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.Projection): plain behaviour so the app's code runs
// here; the real library isn't served. Plain Web-Mercator arithmetic: the world is 256 dp wide at
// zoom 0 and doubles at each zoom level; the camera target is at the centre of the map's view
// (tilt and bearing are not drawn).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	static final double TILE_SIZE_DP = 256.0;
	static final float MIN_ZOOM = 2.0f;
	static final float MAX_ZOOM = 21.0f;

	private final CameraPosition camera;
	private final int width;
	private final int height;
	private final double worldSize;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.worldSize = TILE_SIZE_DP * density * Math.pow(2.0, camera.zoom);
	}

	/** Longitude as a fraction of the world's width, 0 at -180. */
	static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Latitude as a fraction of the world's height, 0 at the top. */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng location) {
		double x = (worldX(location.longitude) - worldX(camera.target.longitude)) * worldSize + width / 2.0;
		double y = (worldY(location.latitude) - worldY(camera.target.latitude)) * worldSize + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / worldSize;
		double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / worldSize;
		double longitude = x * 360.0 - 180.0;
		double latitude = 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
		return new LatLng(latitude, longitude);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng farLeft = fromScreenLocation(new Point(0, 0));
		LatLng farRight = fromScreenLocation(new Point(width, 0));
		LatLng nearLeft = fromScreenLocation(new Point(0, height));
		LatLng nearRight = fromScreenLocation(new Point(width, height));
		LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, farLeft.longitude),
				new LatLng(farRight.latitude, nearRight.longitude));
		return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
	}
}
