/*
 * Lays a bitmap over the currently visible part of a Google map as a ground overlay sized in
 * meters from the visible bounds. The two public wrappers choose between replacing a previous
 * overlay while keeping markers, and optionally clearing the whole map without touching any
 * previous overlay.
 */
package fr.ixsator.android_v3.tool;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.ixsator.android_v3.logging.LoggerFactory;

public class MapOverlayUtils
{
	private static final String TAG = MapOverlayUtils.class.getSimpleName();
	
	public static GroundOverlay addGroundOverlay(GoogleMap googleMap, Bitmap overlayBitmap, GroundOverlay previous)
	{
		return addGroundOverlayToMap(googleMap, false, overlayBitmap, previous, true);
	}
	
	public static GroundOverlay addGroundOverlayClearing(GoogleMap googleMap, boolean removeMarkers, Bitmap overlayBitmap)
	{
		return addGroundOverlayToMap(googleMap, removeMarkers, overlayBitmap, null, false);
	}
	
	/**
	 * Returns the new overlay. If the bitmap cannot be converted, it returns previous, which may
	 * already have been passed to remove() when removePrevious is set.
	 */
	public static GroundOverlay addGroundOverlayToMap(
			GoogleMap googleMap, boolean removeMarkers, Bitmap overlayBitmap, GroundOverlay previous, boolean removePrevious) {
		
		GroundOverlayOptions result = null;
		LatLngBounds mapBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
		
		Location northEast = new Location("");
	    northEast.setLatitude(mapBounds.northeast.latitude);
	    northEast.setLongitude(mapBounds.northeast.longitude);

	    Location southWest = new Location("");
	    southWest.setLatitude(mapBounds.southwest.latitude);
	    southWest.setLongitude(mapBounds.southwest.longitude);

	    // This point takes the north latitude and the west longitude, so the two distances below
	    // are measured along the north edge (width) and the west edge (height) of the visible box.
	    Location southEast = new Location("");
	    southEast.setLatitude(mapBounds.northeast.latitude);
	    southEast.setLongitude(mapBounds.southwest.longitude);

	    float eastWest = northEast.distanceTo(southEast);
	    float northSouth = southWest.distanceTo(southEast);
		
		BitmapDescriptor d = null;
		try {
			d = BitmapDescriptorFactory.fromBitmap(overlayBitmap);
		}
		catch (Exception e)
		{
			LoggerFactory.createNullLogger().error(TAG, "An error occurs", e);
		}
		if (d != null)
		{
			// Centers the image on the bounds center with the measured width and height in meters.
			result = new GroundOverlayOptions().position(mapBounds.getCenter(), eastWest, northSouth).image(d);
		}
		
		if (removeMarkers)
		{
			// clear() runs before the new overlay is added, so it removes markers and earlier
			// overlays but not the one created below.
			googleMap.clear();
		}
		if (removePrevious && previous != null)
		{
			previous.remove();
		}
		if (result != null)
		{
			return googleMap.addGroundOverlay(result);
		}

		return previous;
	}
	
}
