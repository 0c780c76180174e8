package fr.ixsator.android_v3.tracking.events;

/**
 * Receiver for GPS positioning events.
 */
public interface GpsListener {
    /**
     * Arguments mirror the extras of NavigationHelper.sendGpsInformation.
     */
    void onGpsInformation(int distance, String message, int directionValue, int currentStepId, int currentStepStartId);
}
