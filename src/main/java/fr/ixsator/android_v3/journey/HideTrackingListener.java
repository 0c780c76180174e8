/*
 * Dialog click handler that turns the fragment's tracking switch off and then dismisses the dialog
 * it was attached to.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class HideTrackingListener implements DialogInterface.OnClickListener {
	final JourneyDetailedFragment journey;

	HideTrackingListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.journey.setTrackingSwitchChecked(false);
		dialog.dismiss();
	}
}
