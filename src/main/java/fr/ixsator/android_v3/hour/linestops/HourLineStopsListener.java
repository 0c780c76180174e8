/*
 * Callbacks the host activity gets when an hours request starts and finishes.
 */
package fr.ixsator.android_v3.hour.linestops;

public interface HourLineStopsListener {
    public void onLoadStarted();
    public void onLoadFinished();
}
