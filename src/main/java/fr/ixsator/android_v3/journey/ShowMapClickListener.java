/*
 * On click, reloads the journey plan and then asks the host to finish, passing the journey's id
 * and true.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;

class ShowMapClickListener implements View.OnClickListener {
	final JourneyDetailedFragment journey;

	ShowMapClickListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onClick(View v) {
		journey.reloadJourneyPlan();
		journey.host.onFinishRequested(journey.journey.getId(), true);
	}
}
