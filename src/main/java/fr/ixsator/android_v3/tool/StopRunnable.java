/*
 * Calls the handler's onStopped hook; posted by the tracking thread so the hook runs on the
 * handler's thread.
 */
package fr.ixsator.android_v3.tool;

class StopRunnable implements Runnable {
    final JourneyUpdateHandler owner;
    StopRunnable(final JourneyUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onStopped();
    }
}
