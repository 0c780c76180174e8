/*
 * Asks the station hours fragment to refresh, passing true, whenever the view is clicked.
 */
package fr.ixsator.android_v3.around.trainstation;

import android.view.View;

class TrainStationClickListener implements View.OnClickListener {
    final StationHoursFragment fragment;

    TrainStationClickListener(StationHoursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scheduleRefresh(true);
    }
}
