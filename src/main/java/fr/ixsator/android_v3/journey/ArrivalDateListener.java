/*
 * Copies a chosen date, time, direction and now-mode into the activity's search parameters, then
 * refreshes the time and date button texts and the display.
 */
package fr.ixsator.android_v3.journey;

import java.util.Calendar;

import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.journey.dialog.DateChooserCallback;

/**
 * Date/time listener updating the time and date buttons
 */
class ArrivalDateListener implements DateChooserCallback {
    final JourneySynthesisV2Activity activity;

    ArrivalDateListener(JourneySynthesisV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestChosen(JourneyDateTime dateTime) {
        // The Calendar is cloned so later changes to the chooser's object do not alter the stored
        // search time, and vice versa.
        activity.searchParams.setDateTime((Calendar) dateTime.getDateTime().clone());
        activity.searchParams.setDirection(dateTime.getDirection());
        activity.searchParams.setNowMode(dateTime.isNowMode());
        activity.timeButton.setText(activity.searchParams.getTimeText());
        activity.dateButton.setText(activity.searchParams.getDateText());
        activity.updateDisplay();
    }
}
