/*
 * OK-button listener built by TimedAlertRunnable that dismisses the dialog without cancelling it,
 * so no cancel listener runs.
 */
package fr.ixsator.android_v3.tool;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final TimedAlertRunnable TimedAlertRunnable;

    DismissClickListener(TimedAlertRunnable TimedAlertRunnable) {
        this.TimedAlertRunnable = TimedAlertRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
