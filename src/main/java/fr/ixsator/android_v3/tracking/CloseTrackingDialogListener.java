/*
 * Closes the tracking dialog on a view click: it drops the dialog's AppRegistry cache entry, keyed
 * by class name, before finishing the activity.
 */
package fr.ixsator.android_v3.tracking;

import android.view.View;

import fr.ixsator.android_v3.app.AppRegistry;

class CloseTrackingDialogListener implements View.OnClickListener {

    final TrackingDialogActivity activity;

    CloseTrackingDialogListener(TrackingDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AppRegistry.removeCached((TrackingDialogActivity.class.getName()));
        activity.finish();
    }
}
