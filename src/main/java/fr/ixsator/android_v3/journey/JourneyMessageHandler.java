/*
 * Rebuilds the detailed journey on each message, but only when no request for the id in arg1 is
 * pending. Without a selected journey it shows the no-solution view. Otherwise it rebuilds the
 * steps from the database cursor, refreshes the list and syncs the tracking switch.
 */
package fr.ixsator.android_v3.journey;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

/**
 * Handler refreshing the detailed journey on incoming messages
 */
class JourneyMessageHandler extends Handler {
    final JourneyDetailedFragment fragment;

    JourneyMessageHandler(JourneyDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!fragment.isRequestPending(msg.arg1)) {
            if (fragment.selectedJourney == null) {
                int what = msg.what;
                fragment.showNoSolution(true);
            } else {
                Cursor cursor = fragment.journeyDb.getJourneyDetailedSectionsCursorByJourney(fragment.selectedJourney.getId());
                fragment.buildSteps(cursor, fragment.items, msg.arg1);
                // Checked again after buildSteps, so the adapter is refreshed only if no request
                // for that id is pending at that moment.
                if (!fragment.isRequestPending(msg.arg1))
                    fragment.refreshAdapter();
                // The tracking switch follows whether the selected journey is in progress.
                fragment.setTrackingSwitchChecked(fragment.isTrackingActive(fragment.selectedJourney));
            }
        }
    }
}
