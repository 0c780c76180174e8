package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.MapArea;

class RetryTrackingListener implements DialogInterface.OnClickListener {

    final TrackingAlertDialogActivity activity;

    RetryTrackingListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Retries recalculation from the north-west corner of the main map area. The dialog is
     * dismissed afterwards if present.
     */
    public void onClick(DialogInterface dialog, int which) {
        MapArea bounds = AppRegistry.main.getLastKnownPosition();
        activity.recalculateFrom(bounds.getNorth(), bounds.getWest());
        if (dialog != null)
            dialog.dismiss();
    }
}
