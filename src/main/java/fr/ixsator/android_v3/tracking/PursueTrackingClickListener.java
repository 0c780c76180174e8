package fr.ixsator.android_v3.tracking;

import android.view.View;

import fr.ixsator.android_v3.StringRes;

class PursueTrackingClickListener implements View.OnClickListener {

    final TrackingAlertDialogActivity activity;

    PursueTrackingClickListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks the journey detailed and hides the root layout before the stopped dialog shows the
     * pursue message.
     */
    public void onClick(View view) {
        activity.markJourneyDetailed();
        activity.hideRootLayout();
        activity.showStoppedDialog(StringRes.tracking_pursue_chosen);
    }
}
