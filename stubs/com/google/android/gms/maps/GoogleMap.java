// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.GoogleMap): plain behaviour so the app's code runs
// here; the real library isn't served. The map keeps its markers, ground overlays, polylines,
// camera, map type and listeners. As the real map does, it calls back on the main thread after a
// call returns: camera moves fire OnCameraChangeListener, animateCamera's callback gets onFinish,
// the loaded callback is called once, and the my-location layer follows Android's LocationManager.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Unlike the real map, no touch input reaches this one, so the marker-click and my-location-button
 * listeners are stored but never called.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private static int nextId;

	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final AtomicReference<InfoWindowAdapter> infoWindowAdapter = new AtomicReference<InfoWindowAdapter>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM, 0f, 0f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnCameraChangeListener onCameraChangeListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
	private OnMyLocationChangeListener onMyLocationChangeListener;
	private LocationListener locationUpdates;

	GoogleMap(View view) {
		this.view = view;
	}

	private static synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	/**
	 * When the view has no size yet, width() and height() fall back to the screen's pixels; the
	 * real map instead throws IllegalStateException for a bounds update before layout, so a
	 * newLatLngBounds camera works here earlier than it would on a device.
	 */
	private int width() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	private int height() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}

	private float density() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return metrics.density > 0 ? metrics.density : 1f;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, width(), height(), density());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, width(), height(), density());
		postCameraChange();
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
		// The animation ends at once: the camera is in place when the main thread next runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				camera = update.apply(camera, width(), height(), density());
				// As on the real map, the animation's callback is told it finished before the
				// listener hears of the final position.
				if (callback != null) {
					callback.onFinish();
				}
				fireCameraChange();
			}
		});
	}

	private void postCameraChange() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				fireCameraChange();
			}
		});
	}

	private void fireCameraChange() {
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(camera);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(newId("m"), options, infoWindowAdapter);
		markers.add(marker);
		return marker;
	}

	public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
		GroundOverlay overlay = new GroundOverlay(newId("go"), options);
		groundOverlays.add(overlay);
		return overlay;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(newId("pl"), options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		for (Marker marker : markers) {
			marker.remove();
		}
		for (GroundOverlay overlay : groundOverlays) {
			overlay.remove();
		}
		for (Polyline polyline : polylines) {
			polyline.remove();
		}
		markers.clear();
		groundOverlays.clear();
		polylines.clear();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter.set(adapter);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		// Nothing is drawn, so the map is loaded as soon as the main thread runs again.
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		onMyLocationButtonClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		followLocation();
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
		followLocation();
	}

	/** The my-location layer's fix: the newest last-known location of Android's providers. */
	public Location getMyLocation() {
		if (!myLocationEnabled) {
			return null;
		}
		LocationManager manager = locationManager();
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	private LocationManager locationManager() {
		return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private void followLocation() {
		LocationManager manager = locationManager();
		if (locationUpdates != null) {
			manager.removeUpdates(locationUpdates);
			locationUpdates = null;
		}
		if (!myLocationEnabled || onMyLocationChangeListener == null) {
			return;
		}
		locationUpdates = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (onMyLocationChangeListener != null) {
					onMyLocationChangeListener.onMyLocationChange(location);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			for (String provider : manager.getProviders(true)) {
				manager.requestLocationUpdates(provider, 1000L, 0f, locationUpdates, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			locationUpdates = null;
		}
	}
}
