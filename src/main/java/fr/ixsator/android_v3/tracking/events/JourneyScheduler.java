/*
 * Contract for tracking one Journey2 with a chosen Offer: storing and removing tracking, setting
 * and cancelling its wake-up alarm, showing a scheduled notice, and asking whether an offer is
 * current or tracked.
 */
package fr.ixsator.android_v3.tracking.events;

import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;

public interface JourneyScheduler {

    void removeNotification(Journey2 journey2);

    void addNotification(Journey2 journey2, Offer offer);

    /**
     * Parameter order differs from scheduleAlarm: the fragment id comes before the flag.
     */
    void cancelAlarm(Offer offer, int fragmentId, boolean mustBeComputed);

    void showNotification(Offer offer, Journey2 journey2);

    void scheduleAlarm(Offer offer, boolean mustBeComputed, int fragmentId);

    boolean hasCurrentJourney();

    boolean isCurrentJourney(Offer offer);

    boolean isJourneyTracked(Offer offer);
}
