/*
 * Handler that runs a single background tracking pass for a journey and receives the outcome on
 * its own looper thread through onUpdate or onStopped, both empty until overridden.
 */
package fr.ixsator.android_v3.tool;

import android.os.Handler;

import fr.ixsator.android_v3.model.Journey2;

public class JourneyUpdateHandler extends Handler {
    public Journey2 journey = null;
    /**
     * Volatile, so a write made on another thread is seen by the worker.
     */
    volatile boolean stopped = false;
    private Thread worker = new JourneyTrackingThread(this);

    Runnable updateRunnable = new UpdateRunnable(this);
    Runnable stopRunnable = new StopRunnable(this);

    public JourneyUpdateHandler(final Journey2 journey) {
        this.journey = journey;
    }

    final boolean isTrackedMode(final int transportMode) {
        return transportMode == 1 || transportMode == 4;
    }

    public void onUpdate() {
    }

    public void onStopped() {

    }

    /**
     * Thread.start throws IllegalThreadStateException if called twice.
     */
    public void start() {
        worker.setPriority(Thread.MIN_PRIORITY);
        worker.start();
    }
}
