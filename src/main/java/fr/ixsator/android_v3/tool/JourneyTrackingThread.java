/*
 * One-shot worker for JourneyUpdateHandler. It fetches road disruptions for the journey's tracking
 * offer when that offer's mode is tracked, then posts back to the handler: the update runnable, or
 * the stop runnable if stopped was set.
 */
package fr.ixsator.android_v3.tool;

import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.tracking.RoadDisruptionParser;

class JourneyTrackingThread extends Thread {
    final JourneyUpdateHandler owner;

    JourneyTrackingThread(final JourneyUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Offer offer = owner.journey.getTrackingJourney();
        if (offer != null && owner.isTrackedMode(offer.getModeId())) {
            new RoadDisruptionParser().fetchDisruptions(offer);
        }
        if(!owner.stopped)
            owner.post(owner.updateRunnable);
        else
            owner.post(owner.stopRunnable);
    }
}
