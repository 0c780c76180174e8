/*
 * Opens stop details for the tapped departure: the item at the tapped position is read from the
 * list and handed to the fragment with the flag true.
 */
package fr.ixsator.android_v3.around.trainstation;

import android.view.View;
import android.widget.AdapterView;

import fr.ixsator.android_v3.model.StationDeparture;

class TrainStationItemClickListener implements AdapterView.OnItemClickListener {
    final StationHoursFragment fragment;

    TrainStationItemClickListener(StationHoursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        StationDeparture dep = (StationDeparture) listView.getItemAtPosition(position);
        fragment.openStopDetails(true, dep);
    }
}
