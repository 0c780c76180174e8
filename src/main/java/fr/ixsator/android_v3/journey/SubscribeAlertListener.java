/*
 * Handler for the alert dialog's Ok button: it hands the dialog's own subscription map to the
 * listener, including the header placeholder's entry.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class SubscribeAlertListener implements DialogInterface.OnClickListener {
    final JourneyAlertDialog alertDialog;

    SubscribeAlertListener(JourneyAlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int subscriptionId) {
        // subscribe to selected alerts
        alertDialog.listener.onSubscriptionsLoaded(alertDialog.subscriptions);
    }
}
