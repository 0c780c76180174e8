/*
 * Opens the journey selection screen so the user can pick a station, passing type 2, search type
 * 1, the fragment's title, subtitle and hint strings, and the host's transport id to scope the
 * search. It clears the cached "new_intent" entry first, waits for a result with request code 0
 * and turns off the transition animation.
 */
package fr.ixsator.android_v3.around.trainstation;

import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneySelectActivity;

class TrainStationJourneyLauncher implements Runnable {
    final StationHoursFragment fragment;

    TrainStationJourneyLauncher(StationHoursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), JourneySelectActivity.class);
        AppRegistry.putCached("new_intent", null);

        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("input_title", fragment.getString(StringRes.around_station_select_title));
        bundle.putString("input_subtitle", fragment.getString(StringRes.around_station_select_subtitle));
        bundle.putString("input_hint", fragment.getString(StringRes.around_station_hint_search));
        bundle.putInt("search_type", 1);
        bundle.putInt("scoping_transport_id", fragment.callbacks.getTransportId());
        intent.putExtras(bundle);

        fragment.startActivityForResult(intent, 0);
        fragment.getActivity().overridePendingTransition(0, 0);
    }
}
