/*
 * Receives the outcome of LocationStatusHandler for a mode change requested through
 * startAroundActivity. When location is unavailable, it clears the cached "new_intent" entry,
 * starts the target class with the mode extra, applies the slide transition and finishes. When
 * location is available, it only resets the spinner.
 */
package fr.ixsator.android_v3.around;

import android.content.Intent;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.location.status.LocationStatusListener;
import fr.ixsator.android_v3.tool.ActivityTransitions;

class ModeSwitchCallback implements LocationStatusListener {
    final AroundActivity activity;
    private final Class cox;
    private final String mode;

    ModeSwitchCallback(AroundActivity by, Class cox, String mode) {
        this.activity = by;
        this.cox = cox;
        this.mode = mode;
    }

    @Override
    public void onLocationUnavailable() {
        AppRegistry.putCached("new_intent", null);
        Intent i = new Intent(this.activity, this.cox);
        i.putExtra(AroundActivity.MODE_KEY, this.mode);

        this.activity.startActivity(i);
        ActivityTransitions.applySlideLeft(this.activity);
        this.activity.finish();
    }

    @Override
    public void onLocationAvailable() {
        // Position 0 always holds the current mode, so ModeSelectionListener returns without
        // switching.
        this.activity.spinnerModes.setSelection(0);
    }
}
