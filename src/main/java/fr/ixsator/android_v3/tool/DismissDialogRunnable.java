/*
 * Delayed task posted by TimedAlertRunnable that dismisses the alert it showed once the delay
 * ends; a null dialog is skipped.
 */
package fr.ixsator.android_v3.tool;

import android.app.AlertDialog;

class DismissDialogRunnable implements Runnable {
    final TimedAlertRunnable TimedAlertRunnable;

    private final AlertDialog dlg;

    DismissDialogRunnable(TimedAlertRunnable TimedAlertRunnable, AlertDialog dlg) {
        this.TimedAlertRunnable = TimedAlertRunnable;
        this.dlg = dlg;
    }

    @Override
    public void run() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }
}
