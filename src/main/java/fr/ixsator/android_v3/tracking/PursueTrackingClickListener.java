package fr.ixsator.android_v3.tracking;

import android.app.AlertDialog;
import android.view.View;

import fr.ixsator.android_v3.StringRes;

class PursueTrackingClickListener implements View.OnClickListener {

    final TrackingAlertDialogActivity activity;

    PursueTrackingClickListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks the journey detailed and hides the root layout before a dialog shows the pursue
     * message. Tracking goes on; its OK closes the alert.
     */
    public void onClick(View view) {
        activity.markJourneyDetailed();
        activity.hideRootLayout();
        new AlertDialog.Builder(activity).setMessage(StringRes.tracking_pursue_chosen)
                .setPositiveButton(StringRes.Ok, new CloseTrackingListener(activity)).show();
    }
}
