/*
 * Closes the search activity through its activity field, then turns off the exit transition
 * animation.
 */
package fr.ixsator.android_v3.journey;

class FinishActivityTask implements Runnable {
    final JourneySelectActivity activity;

    FinishActivityTask(JourneySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
