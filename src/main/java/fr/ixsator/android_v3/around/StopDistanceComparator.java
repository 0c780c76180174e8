package fr.ixsator.android_v3.around;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.PassingTime;
import fr.ixsator.android_v3.model.Stop;

import java.util.Comparator;

/**
 * Compares the distances of the stops of two {@link PassingTime}s to the reference location of the fragment.
 */
class StopDistanceComparator implements Comparator {
	final AbstractAroundStationsFragment owner;

	/**
	 * These two Location objects are overwritten on every comparison. One comparator must not sort
	 * on two threads at once.
	 */
	private final Location itemLocation;
	private final Location otherLocation;

	StopDistanceComparator(AbstractAroundStationsFragment around, Location itemLocation, Location otherLocation) {
		this.owner = around;
		this.itemLocation = itemLocation;
		this.otherLocation = otherLocation;
	}

	public int compareStopsByDistance(PassingTime passingTime1, PassingTime passingTime2) {
		int res;
		// Both stops are looked up on every comparison, and each id must resolve to a Stop.
		Stop item = AppRegistry.main.getDatabase().getStop(passingTime1.getStopId());
		Stop other = AppRegistry.main.getDatabase().getStop(passingTime2.getStopId());
		// Get latitude, longitude for item
		LatLng itemLatLng = item.getLocation();
		itemLocation.setLatitude(itemLatLng.latitude);
		itemLocation.setLongitude(itemLatLng.longitude);
		// Get latitude, longitude for other
		LatLng otherLatLng = other.getLocation();
		otherLocation.setLatitude(otherLatLng.latitude);
		otherLocation.setLongitude(otherLatLng.longitude);

		// Compare distances to reference location
		res = Float.compare(itemLocation.distanceTo(owner.mReferenceLocation), otherLocation.distanceTo(owner.mReferenceLocation));
		return res;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both elements must be PassingTime, or the cast throws.
		return compareStopsByDistance((PassingTime) object1, (PassingTime) object2);
	}

}
