/*
 * Handles taps on the fragment's list in two modes, chosen by the adapter's exact class. For
 * timetable groups, a stop row recentres the map and a line row is launched. For location items,
 * the map recentres on the item and the row is always launched through `setListenerOnListView`.
 */
package fr.ixsator.android_v3.around;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.publictransport.ItemType;
import fr.ixsator.android_v3.around.publictransport.StopHourAdapter;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Stop;

class POIItemClickListener implements AdapterView.OnItemClickListener {
	final AbstractAroundStationsFragment owner;

	POIItemClickListener(AbstractAroundStationsFragment around) {
		owner = around;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean launch = false;
		// This is an exact class match, so an adapter that subclasses StopHourAdapter takes the
		// else branch.
		if (owner.mListV.getAdapter().getClass() == StopHourAdapter.class) {
			TimetableGroup data = (TimetableGroup) parent.getItemAtPosition(position);
			if (data.type == ItemType.Stop) {
				// Only the group's first stop is used, and it is looked up in the database by id.
				Stop stop = AppRegistry.main.getDatabase().getStop(data.stops.get(0).getStopId());
				// Centers map on the selected point
				CameraUpdate map2 = CameraUpdateFactory.newLatLngZoom(new LatLng(stop.getLocation().latitude, stop.getLocation().longitude), owner.mMap.getCameraPosition().zoom);
				// The camera keeps the current zoom and is only recentred.
				owner.mMap.animateCamera(map2);
			} else {
				// Group types other than Stop and Line do nothing.
				launch = (data.type == ItemType.Line);
			}
		} else {
			LocationHolder item = (LocationHolder) parent.getItemAtPosition(position);
			if (item != null) {
				CameraUpdate map = CameraUpdateFactory.newLatLngZoom(item.getLocation(), owner.mMap.getCameraPosition().zoom);
				owner.mMap.animateCamera(map);
			}
			// Set even when the item is null, so the launch still happens for that position.
			launch = true;
		}
		if (launch) {
			// Receives the tapped list, the position and the database so the fragment can act on
			// the row.
			owner.setListenerOnListView(parent, position, AppRegistry.main.getDatabase());
		}
	}

}
