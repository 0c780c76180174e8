/*
 * Runs when an advertisement finishes. It starts tracking of the selected journey on the owning
 * detailed fragment and shows an indeterminate progress dialog, kept in the fragment's field. It
 * then offers alert subscriptions and tells the host the transition is over, working entirely
 * through the fragment's package-visible fields.
 */
package fr.ixsator.android_v3.journey;

import android.app.ProgressDialog;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementHelper;

/**
 * Implements AdvertisementHelper::AdListener
 */
class AdCompletedListener implements AdvertisementHelper.AdListener {
    final JourneyDetailedFragment fragment;

    AdCompletedListener(JourneyDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdCompleted() {
        fragment.progressDialog = ProgressDialog.show(
                fragment.context,
                "",
                fragment.context.getString(StringRes.journeydetailed_activity_tracking_activation),
                true);
        fragment.journey.startTrackingFrom(fragment.selectedJourney, fragment.setupTask, fragment.updateTask);

        // ask the user for alert subscriptions
        final JourneyAlertDialog alertDialog = new JourneyAlertDialog(fragment.context, fragment.selectedJourney.getId(), fragment);
        // The dialog always holds one header row, so hasLines is true only when there is at least
        // one real line; externally started tracking skips the prompt.
        if (alertDialog.hasLines() && !fragment.externalTracking)
            alertDialog.show();

        fragment.host.onTransitionEnd();
    }
}
