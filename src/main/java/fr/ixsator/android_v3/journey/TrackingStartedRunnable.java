/*
 * Runs once tracking has started: it closes the progress dialog if showing, notifies that tracking
 * is enabled for the selected journey, and schedules tracking. It restarts the GPS logger, may
 * schedule passenger position, and then runs the fragment's progress cleanup.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.tracking.TrackingHelper;

class TrackingStartedRunnable implements Runnable {
	final JourneyDetailedFragment journey;

	TrackingStartedRunnable(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void run() {
		if ((journey.progressDialog != null) && (journey.progressDialog.isShowing())) {
			journey.progressDialog.dismiss();
		}
		TrackingHelper.notifyTrackingEnabled(AppRegistry.main.context, journey.selectedJourney);
		ServiceMain.scheduleTracking();
		// The stop then start pair restarts the GPS logger whether or not it was already running.
		ServiceMain.stopGpsLogger();
		ServiceMain.startGpsLogger();
		// Passenger position is scheduled only when the carpooling flag is set and the journey is
		// booked.
		if (journey.context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived) && journey.selectedJourney.isBooked())
			ServiceMain.schedulePassengerPosition(journey.selectedJourney);
		journey.dismissProgress();
	}
}
