/*
 * Runs once an advertisement completes: it starts tracking of the fragment's selected journey,
 * then ends the host's transition.
 */
package fr.ixsator.android_v3.journey;

import android.app.ProgressDialog;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementHelper;

class AdCompletedListener2 implements AdvertisementHelper.AdListener {
	final JourneyDetailedFragment journey;

	AdCompletedListener2(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onAdCompleted() {
		JourneyAlertDialog jd = new JourneyAlertDialog(this.journey.context,
		this.journey.selectedJourney.getId(),this.journey);
		// The progress dialog is stored on the fragment, so code that holds the fragment, such as
		// the tracking runnables, can dismiss it later.
		this.journey.progressDialog = ProgressDialog.show(this.journey.context, "", this.journey.context.getString(StringRes.journeydetailed_activity_tracking_activation), true);
		journey.journey.startTrackingFrom(journey.selectedJourney,this.journey.setupTask,this.journey.updateTask);
		
		// The alert dialog is built before this check but shown only when it has lines.
		if(jd.hasLines()){
			jd.show();
		}
		this.journey.host.onTransitionEnd();
	}
}
