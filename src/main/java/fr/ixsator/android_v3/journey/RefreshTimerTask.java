/*
 * Timer callback that posts a RefreshRunnable from the timer's thread to the owning fragment's
 * activity UI thread.
 */
package fr.ixsator.android_v3.journey;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final JourneyDetailedFragment owner;

    RefreshTimerTask(JourneyDetailedFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
