/*
 * Runnable that the controller passes first to Journey2.stopTracking. It stops the other journeys
 * and then cancels service tracking. The UI is refreshed only when the controller's offer is
 * trackable.
 */
package fr.ixsator.android_v3.tracking.toggle;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.tracking.TrackingHelper;

class RestartTrackingRunnable implements Runnable {
    final TrackingAlertController controller;
    RestartTrackingRunnable(TrackingAlertController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        TrackingHelper.stopOtherJourneys(-1);
        ServiceMain.cancelTracking();
        // The null check runs first because isTrackable dereferences the offer; the offer is read
        // from the controller at run time.
        if (controller.journey != null
                && controller.isTrackable(controller.journey)) {
            controller.view.refreshUi();
        }
    }
}
