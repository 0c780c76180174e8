package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final JourneyDetailedFragment journey;

	ConfirmCancelListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Turns the tracking switch off without dismissing the dialog, unlike HideTrackingListener.
		journey.setTrackingSwitchChecked(false);
	}
}
