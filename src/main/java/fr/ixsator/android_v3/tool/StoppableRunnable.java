/*
 * Runnable whose run clears the stopped flag, then calls doWork. Because the loop calls stop after
 * each pass, doWork runs once per run, and isStopped is true once doWork returns.
 */
package fr.ixsator.android_v3.tool;

public abstract class StoppableRunnable implements Runnable {
    private volatile boolean stopped = false;

    private void setStopped(boolean state) {
        if (this.stopped != state) {
            this.stopped = state;
        }
    }

    public abstract void doWork();

    public boolean isStopped() {
        return this.stopped;
    }

    public void stop() {
        this.setStopped(true);
    }

    @Override
    public void run() {
        this.setStopped(false);

        while(!this.stopped) {
            this.doWork();
            this.stop();
        }
    }
}
