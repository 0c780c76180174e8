/*
 * Dialog button handler that only closes the tracking alert. It dismisses a non-null dialog,
 * removes the alert's cache entry by class name and finishes the alert's activity.
 * PursueTrackingClickListener uses it as its OK button.
 */
package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;

class CloseTrackingListener implements DialogInterface.OnClickListener {

    final TrackingAlertDialogActivity activity;

    CloseTrackingListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AppRegistry.removeCached(TrackingAlertDialogActivity.class.getName());
        activity.activity.finish();
    }
}
