/*
 * Clears every cached result list of the search activity and empties its adapter when a message
 * arrives while the search field is empty.
 */
package fr.ixsator.android_v3.journey;

import android.os.Handler;
import android.os.Message;

class ClearListsHandler extends Handler {
    final JourneySelectActivity activity;

    ClearListsHandler(JourneySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message cityLoadMessage) {
        super.handleMessage(cityLoadMessage);
        // The emptiness check runs when the message is handled, so text typed after the message
        // was sent keeps all the lists.
        if (this.activity.searchEditText.getText().toString().length() == 0) {
            this.activity.stopResults.clear();
            this.activity.lineResults.clear();
            this.activity.addressResults.clear();
            this.activity.poiResults.clear();
            this.activity.vehicleResults.clear();
            this.activity.searchAdapter.clear();
        }
    }
}
