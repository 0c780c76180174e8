package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.app.Activity;

import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.tool.Listeners;

/**
 * Shows the "Flexicov not installed" dialog on the given activity; run it on the UI thread.
 */
class NotInstalledDialogRunnable implements Runnable {
    private final Activity activity;

    NotInstalledDialogRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogHelper.showDialog(activity, CarpoolingDialog.FLEXICOV_APP_NOT_INSTALLED, 0, Listeners.noOpListener);
    }
}
