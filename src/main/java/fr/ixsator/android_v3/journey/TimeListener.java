/*
 * Copies a chosen date, time, direction and now-mode into the activity's search parameters, then
 * updates the time and date buttons and refreshes the display, the same steps as
 * ArrivalDateListener.
 */
package fr.ixsator.android_v3.journey;

import java.util.Calendar;

import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.journey.dialog.TimeChooserCallback;

/**
 * Date/time listener updating the time and date buttons
 */
class TimeListener implements TimeChooserCallback {
    final JourneySynthesisV2Activity activity;

    TimeListener(JourneySynthesisV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestChosen(JourneyDateTime dateTime) {
        // The clone keeps the stored search time separate from the chooser's Calendar.
        activity.searchParams.setDateTime((Calendar) dateTime.getDateTime().clone());
        activity.searchParams.setDirection(dateTime.getDirection());
        activity.searchParams.setNowMode(dateTime.isNowMode());
        activity.timeButton.setText(activity.searchParams.getTimeText());
        activity.dateButton.setText(activity.searchParams.getDateText());
        activity.updateDisplay();
    }
}
