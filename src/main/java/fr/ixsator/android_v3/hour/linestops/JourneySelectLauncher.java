/*
 * Runnable posted by selectDestination that opens JourneySelectActivity for result with request
 * code 0, passing search settings, the fragment's network and vehicle journey ids and the host's
 * stop ids.
 */
package fr.ixsator.android_v3.hour.linestops;

import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.R;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneySelectActivity;

import java.util.Collection;

class JourneySelectLauncher implements Runnable {
	final HourLineTimetableFragment fragment;
	private final boolean fromTimetable;

	JourneySelectLauncher(HourLineTimetableFragment fragment, boolean fromTimetable) {
		this.fragment = fragment;
		this.fromTimetable = fromTimetable;
	}

	@Override
	public void run() {
		Intent intent = new Intent(fragment.getActivity(), JourneySelectActivity.class);

		AppRegistry.putCached("new_intent", null);

		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("input_title", fragment.getString(R.string.around_station_select_title));
		bundle.putString("input_subtitle", fragment.getString(R.string.around_station_select_subtitle));
		bundle.putString("input_hint", fragment.getString(R.string.around_station_hint_search));
		bundle.putInt("search_type", 1);
		bundle.putInt("scoping_network_id", fragment.networkId);
		// 1 when the picker was opened from the timetable, 2 otherwise.
		bundle.putInt("custom_flag", fromTimetable ? 1 : 2);
		bundle.putInt("vehicle_journey_id", fragment.vehicleJourneyId);
		Collection<Integer> stopsIds = fragment.host.getStopIds();
		// Joins ids by prefixing each with a comma and dropping the first one: [12, 34] gives
		// ,12,34 then 12,34. The host must return at least one id, since substring(1) on an empty
		// buffer throws.
		StringBuffer s = new StringBuffer();
		for (int id : stopsIds)
			s.append(",").append(id);
		bundle.putString("scoping_stops_ids", s.substring(1));

		intent.putExtras(bundle);
		fragment.startActivityForResult(intent, 0);
	}
}
