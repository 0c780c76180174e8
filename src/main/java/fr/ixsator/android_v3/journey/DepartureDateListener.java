/*
 * Copies a chosen date, time, direction and now-mode into the activity's search parameters, then
 * shows them as one display text on the time button alone and refreshes the display.
 */
package fr.ixsator.android_v3.journey;

import java.util.Calendar;

import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.journey.dialog.SelectionListener;

/**
 * Date/time listener updating the time button
 */
class DepartureDateListener implements SelectionListener {
    final JourneySynthesisV2Activity activity;

    DepartureDateListener(JourneySynthesisV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(JourneyDateTime dateTime) {
        // Cloned so the stored search time is independent of the selector's Calendar.
        activity.searchParams.setDateTime((Calendar) dateTime.getDateTime().clone());
        activity.searchParams.setDirection(dateTime.getDirection());
        activity.searchParams.setNowMode(dateTime.isNowMode());
        activity.timeButton.setText(activity.searchParams.getDisplayText());
        activity.updateDisplay();
    }
}
