/*
 * Dialog button handler that asks the alert to recalculate the route from the position
 * AppRegistry.main last knew, and then dismisses the dialog; its body matches
 * RefreshTrackingListener.
 */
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
     * Retries recalculation from the last known position. The dialog is
     * dismissed afterwards if present.
     */
    public void onClick(DialogInterface dialog, int which) {
        // The returned MapArea is dereferenced at once, so a last known position must exist when
        // this button is pressed.
        MapArea bounds = AppRegistry.main.getLastKnownPosition();
        activity.recalculateFrom(bounds.getLatitude(), bounds.getLongitude());
        if (dialog != null)
            dialog.dismiss();
    }
}
