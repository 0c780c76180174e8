/*
 * Callback that receives the id of each disruption event DisruptionEventReceiver gets.
 */
package fr.ixsator.android_v3.tracking.events;

public interface DisruptionListener {
    void onDisruptionEvent(long eventId);
}
