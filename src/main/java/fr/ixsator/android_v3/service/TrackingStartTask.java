/*
 * Adapts TrackingHandler callbacks for one journey to ServiceTracking: a start reports the
 * inherited journey and loaded value through onTrackingUpdated, and a finish calls stopChecking.
 */
package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.tracking.TrackingHandler;

class TrackingStartTask extends TrackingHandler {
    final ServiceTracking tracking;

    TrackingStartTask(ServiceTracking tracking, Journey2 journey) {
        super(journey);
        this.tracking = tracking;
    }

    @Override
    public void onStart() {
        tracking.onTrackingUpdated(journey, loaded);
    }

    @Override
    public void onFinish() {
        tracking.stopChecking();
    }
}
