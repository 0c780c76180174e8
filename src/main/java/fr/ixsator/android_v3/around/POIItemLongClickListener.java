/*
 * On a long press of a list row, recentres the map at the current zoom on that row's location. For
 * a timetable group the location is the group's first stop, looked up in the database. For a plain
 * list item it is the item's own location.
 */
package fr.ixsator.android_v3.around;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.publictransport.StopHourAdapter;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Stop;

class POIItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AbstractAroundStationsFragment owner;

	POIItemLongClickListener(AbstractAroundStationsFragment around) {
		owner = around;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int index, long id) {
		LatLng location = null;
		// Unlike a tap, every timetable row type recentres the map here, including line rows,
		// using the group's first stop.
		if (owner.mListV.getAdapter().getClass() == StopHourAdapter.class) {
			TimetableGroup data = (TimetableGroup) adapter.getItemAtPosition(index);
			Stop stop = AppRegistry.main.getDatabase().getStop(data.stops.get(0).getStopId());
			// A stop missing from the database leaves the location null, so the camera does not
			// move.
			if (stop != null) location = stop.getLocation();
		} else {
			LocationHolder item = (LocationHolder) adapter.getItemAtPosition(index);
			if (item != null) location = item.getLocation();
		}
		if (location != null) {
			// Centers map on the selected point
			CameraUpdate map2 = CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), owner.mMap.getCameraPosition().zoom);
			owner.mMap.animateCamera(map2);
		}
		// Always true, so the long press is consumed even when nothing moved.
		return true;
	}

}
