/*
 * Handler for the alert dialog's Cancel button: it only tells the listener that subscriptions
 * changed and passes no map, unlike the Ok handler.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
    final JourneyAlertDialog alertDialog;

    DismissAlertListener(JourneyAlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int subscriptionId) {
        alertDialog.listener.onSubscriptionsChanged();
    }
}
