/*
 * Calls the handler's onUpdate hook; posted by the tracking thread so the hook runs on the
 * handler's thread.
 */
package fr.ixsator.android_v3.tool;

class UpdateRunnable implements Runnable {
    final JourneyUpdateHandler owner;
    UpdateRunnable(final JourneyUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onUpdate();
    }
}
