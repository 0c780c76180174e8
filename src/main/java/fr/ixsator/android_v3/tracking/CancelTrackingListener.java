/*
 * Handles the dialog button that abandons tracking. It dismisses the dialog and asks a cached
 * detailed-journey page to refresh its current page. It then calls
 * TransportTools.openHomeIfNeeded, applies a slide transition, and closes the alert through the
 * wrapping activity's own activity field.
 */
package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

class CancelTrackingListener implements DialogInterface.OnClickListener {

    final TrackingAlertDialogActivity activity;

    CancelTrackingListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The page is looked up in the AppRegistry cache by class name. When it is not cached the
        // lookup gives null and no page is notified.
        JourneyDetailedV2Activity pageJourneyDetailed = (JourneyDetailedV2Activity) AppRegistry
                .getCached(JourneyDetailedV2Activity.class.getName());

        if (pageJourneyDetailed != null) {
            pageJourneyDetailed.notifyCurrentPage();
        }

        TransportTools.openHomeIfNeeded(activity.activity);
        ActivityTransitions.applySlideLeft(activity.activity);
        // The alert's cache entry is removed before finish, so later lookups by class name do not
        // return the closing alert.
        AppRegistry.removeCached(TrackingAlertDialogActivity.class.getName());
        activity.activity.finish();
    }
}
