/*
 * Wraps a call to JourneyMapActivity.initMap in a Runnable so it can be posted, passing the bundle
 * captured at construction unchanged.
 */
package fr.ixsator.android_v3.journey;

import android.os.Bundle;

/**
 * Runs JourneyMapActivity.initMap later, keeping the saved bundle until then.
 */
class RestoreStateRunnable implements Runnable {
    final JourneyMapActivity activity;
    private final Bundle savedState;

    RestoreStateRunnable(JourneyMapActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        this.activity.initMap(this.savedState);
    }
}
