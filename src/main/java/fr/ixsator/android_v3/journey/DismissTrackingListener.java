/*
 * Dialog click handler that only turns the fragment's tracking switch off, without calling dismiss
 * on the dialog itself.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class DismissTrackingListener implements DialogInterface.OnClickListener {
	final JourneyDetailedFragment journey;

	DismissTrackingListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.journey.setTrackingSwitchChecked(false);
	}
}
