/*
 * Handler for taps on the alert list rows; it does nothing, since subscription changes are
 * recorded by each row's switch instead.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class CancelAlertListener implements DialogInterface.OnClickListener {
    final JourneyAlertDialog alertDialog;

    CancelAlertListener(JourneyAlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int subscriptionId) {
        // ignore
    }
}
