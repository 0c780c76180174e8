package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.MapArea;

class TrackingAlertRefreshListener implements DialogInterface.OnClickListener {

	final TrackingAlertDialogActivity activity;

	TrackingAlertRefreshListener(TrackingAlertDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MapArea mapArea = AppRegistry.main.getLastKnownPosition();
		// Recalculates from the last known position, then dismisses the dialog. A null dialog
		// only skips the dismissal.
		activity.recalculateFrom(mapArea.getLatitude(), mapArea.getLongitude());
		if (dialog != null) { 
			dialog.dismiss();
		}
	}

}
