/*
 * Dialog click handler that turns the fragment's tracking switch on and then dismisses the dialog
 * it was attached to.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class StartTrackingClickListener implements DialogInterface.OnClickListener {
	final JourneyDetailedFragment journey;

	StartTrackingClickListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.journey.setTrackingSwitchChecked(true);
		dialog.dismiss();
	}
}
