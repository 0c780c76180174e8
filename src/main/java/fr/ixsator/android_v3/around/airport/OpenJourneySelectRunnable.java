/*
 * Opens the stop search screen for a passing-times fragment, limiting the search to the airport
 * transport id reported by the host. The fragment's reload posts it after the list has faded out,
 * and the screen's result returns to the fragment's onActivityResult.
 */
package fr.ixsator.android_v3.around.airport;

import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneySelectActivity;

class OpenJourneySelectRunnable implements Runnable {

	final StationPassingTimesFragment fragment;

	/** Initializes a runnable using the given fragment */
	OpenJourneySelectRunnable(StationPassingTimesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent(fragment.getActivity(),
				JourneySelectActivity.class);
		// The activity's onResume removes this "new_intent" entry again.
		AppRegistry.putCached("new_intent", null);
		Bundle extras = new Bundle();
		extras.putInt("type", 2);
		extras.putString("input_title",
				fragment.getString(StringRes.around_airport_select_title));
		extras.putString(
				"input_subtitle",
				fragment.getString(StringRes.around_airport_select_subtitle));
		extras.putString("input_hint",
				fragment.getString(StringRes.around_airport_hint_search));
		extras.putInt("search_type", 1);
		extras.putInt("scoping_transport_id",
				fragment.host.getAirportTransportId());
		intent.putExtras(extras);

		// Request code 0 is the one the fragment's onActivityResult handles. The pair 0, 0 turns
		// off the transition animation.
		fragment.startActivityForResult(intent, 0);

		fragment.getActivity().overridePendingTransition(0, 0);
	}
}
