/*
 * Adapts JourneyUpdateHandler callbacks for one journey to ServiceTracking: an update hands the
 * inherited journey to onTrackingComputed, and a stop calls onTrackingStopped.
 */
package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.tool.JourneyUpdateHandler;

class TrackingCheckTask extends JourneyUpdateHandler {
    final ServiceTracking tracking;

    TrackingCheckTask(ServiceTracking tracking, Journey2 journey) {
        super(journey);
        this.tracking = tracking;
    }

    @Override
    public void onUpdate() {
        tracking.onTrackingComputed(journey);
    }

    @Override
    public void onStopped() {
        tracking.onTrackingStopped();
    }
}
