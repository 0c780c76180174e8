/*
 * Runnable that the controller passes second to Journey2.stopTracking. It does the same work as
 * RestartTrackingRunnable in reverse order, cancelling service tracking before stopping the other
 * journeys. It refreshes the UI for a trackable offer.
 */
package fr.ixsator.android_v3.tracking.toggle;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.tracking.TrackingHelper;

class ResumeTrackingRunnable implements Runnable {
    final TrackingAlertController controller;
    ResumeTrackingRunnable(TrackingAlertController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        ServiceMain.cancelTracking();
        TrackingHelper.stopOtherJourneys(-1);
        // The offer is checked for null before isTrackable dereferences it.
        if (controller.journey != null
                && controller.isTrackable(controller.journey)) {
            controller.view.refreshUi();
        }
    }
}
