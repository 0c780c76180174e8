package fr.ixsator.android_v3.around;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.model.LocationHolder;

import java.util.Comparator;

/**
 * Compares the distances of two {@link LocationHolder}s to the reference location of the fragment.
 */
class POIDistanceComparator implements Comparator {
	final AbstractAroundStationsFragment owner;

	/**
	 * These two Location objects are overwritten on every comparison. One comparator must not sort
	 * on two threads at once.
	 */
	private final Location itemLocation;
	private final Location otherLocation;

	POIDistanceComparator(AbstractAroundStationsFragment around, Location itemLocation, Location otherLocation) {
		this.owner = around;
		this.itemLocation = itemLocation;
		this.otherLocation = otherLocation;
	}

	public int compareByDistance(LocationHolder item, LocationHolder other) {
		// Get latitude, longitude for item
		LatLng itemLatLng = item.getLocation();
		itemLocation.setLatitude(itemLatLng.latitude);
		itemLocation.setLongitude(itemLatLng.longitude);
		// Get latitude, longitude for other
		LatLng otherLatLng = other.getLocation();
		otherLocation.setLatitude(otherLatLng.latitude);
		otherLocation.setLongitude(otherLatLng.longitude);
		
		// Compare distances to reference location
		return Float.compare(itemLocation.distanceTo(owner.mReferenceLocation), otherLocation.distanceTo(owner.mReferenceLocation));
		
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both elements must be LocationHolder, or the cast throws.
		return compareByDistance((LocationHolder) object1, (LocationHolder) object2);
	}

}
