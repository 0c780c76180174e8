/*
 * Starts tracking a detailed journey when a broadcast asks for it. For service_type 8 it loads the
 * offer by id from the shared database and builds a fragment to take its tracking switch. It then
 * loads the offer's full journey and starts tracking from that offer, with two runnables bound to
 * this receiver.
 */
package fr.ixsator.android_v3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyDetailedFragment;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;

public class ServiceReceiver extends BroadcastReceiver {

    public ServiceReceiver() {
    }

    /**
     * Holds the tracking switch of the fragment built for the latest request.
     */
    Switch toggleSwitch;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        if (extras != null) {
            // getInt returns 0 when service_type is missing, which falls through to the default
            // case.
            switch (extras.getInt("service_type")) {

                // journey tracking request
                case 8:

                    int tid = extras.getInt("journey_detailed_id");

                    DatabaseManager db = AppRegistry.main.getDatabase();

                    Offer o = db.getJourneyDetailedById(tid);

                    JourneyDetailedFragment fragment = JourneyDetailedFragment.newInstance(extras.getInt("fragment_id")
                            , o.getId()
                            , extras.getBoolean("must_be_computed")
                            , false
                    );

                    if (fragment != null) {
                        toggleSwitch = fragment.getTrackingSwitch();
                    }

                    Journey2 fullJourney = db.getJourneyById(o.getJourneyId());
                    fullJourney.startTrackingFrom(o, new CarpoolingStateRunnable(this, o), new ClearCheckedRunnable(this));

                    break;
                default:
                    break;
            }
        }
    }
}
