/*
 * Runs when tracking is cancelled: it closes the fragment's progress dialog if showing, stops
 * passenger location when carpooling applies, turns the tracking switch off, then runs the
 * fragment's own progress cleanup.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.service.ServiceMain;

class TrackingCancelRunnable implements Runnable {
	final JourneyDetailedFragment journey;

	TrackingCancelRunnable(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void run() {
		// The null check covers the case where no progress dialog was ever shown.
		if (journey.progressDialog != null && journey.progressDialog.isShowing()) {
			journey.progressDialog.dismiss();
		}
		// Same flag-and-booked condition under which TrackingStartedRunnable schedules passenger
		// position, so the stop matches the start.
		if (journey.context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived) && journey.selectedJourney.isBooked()) {
			ServiceMain.stopPassengerLocation();
		}
		journey.setTrackingSwitchChecked(false);
		journey.dismissProgress();
	}
}
