package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.MapArea;

class RefreshTrackingListener implements DialogInterface.OnClickListener {

    final TrackingAlertDialogActivity activity;

    RefreshTrackingListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Recalculates from the last known position, then dismisses the dialog. A null dialog is
     * tolerated.
     */
    public void onClick(DialogInterface dialog, int which) {
        MapArea bounds = AppRegistry.main.getLastKnownPosition();
        activity.recalculateFrom(bounds.getLatitude(), bounds.getLongitude());
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
