/*
 * Dialog button handler that replaces any open journey pages with a fresh detailed-journey page.
 * Cached detailed and map pages are removed from the cache and finished, and the dialog is
 * dismissed. JourneyDetailedV2Activity is then started with a request-code extra and, when
 * available, the journey id. Finally the alert activity closes with a slide transition.
 */
package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.journey.JourneyMapActivity;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

class ShowJourneyListener implements DialogInterface.OnClickListener {

    final TrackingAlertDialogActivity activity;

    ShowJourneyListener(TrackingAlertDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Each cached page is removed from the registry before it is finished, so the cache never
        // hands out a finishing page.
        JourneyDetailedV2Activity pageJourneyDetailed = (JourneyDetailedV2Activity) AppRegistry
                .getCached(JourneyDetailedV2Activity.class.getName());
        if (pageJourneyDetailed != null) {
            AppRegistry.removeCached(JourneyDetailedV2Activity.class
                    .getName());
            pageJourneyDetailed.finish();
        }
        JourneyMapActivity pageJourneyMap = (JourneyMapActivity) AppRegistry
                .getCached(JourneyMapActivity.class.getName());
        if (pageJourneyMap != null) {
            AppRegistry.removeCached(JourneyMapActivity.class.getName());
            pageJourneyMap.finish();
        }
        if (dialog != null)
            dialog.dismiss();

        Intent upIntent = TransportTools.buildComponentIntent(activity.context,
                JourneyDetailedV2Activity.class);
        Bundle bun = new Bundle();
        // The request code 20 travels as a bundle extra under this literal key; it is separate
        // from the 0 passed to startActivityForResult.
        bun.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 20);
        // The id is added only when the alert holds a detailed journey; otherwise the page starts
        // without it.
        if (activity.journeyDetailed != null)
            bun.putInt("journeydetailed_id", activity.journeyDetailed.getId());
        upIntent.putExtras(bun);
        AppRegistry.putCached("new_intent", null);
        activity.activity.startActivityForResult(upIntent, 0);
        ActivityTransitions.applySlideLeft(activity.activity);
        // The alert's own cache entry is removed before finish, so the registry no longer points
        // at a closing activity.
        AppRegistry.removeCached(TrackingAlertDialogActivity.class.getName());
        activity.activity.finish();
    }
}
