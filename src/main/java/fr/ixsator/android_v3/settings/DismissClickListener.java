/*
 * Dialog button handler that closes the dialog without changing any setting.
 */
package fr.ixsator.android_v3.settings;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final SettingsUserProfileActivity activity;

    DismissClickListener(SettingsUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The tracking switch is left as it was, unlike with ConfirmClickListener.
        dialogInterface.dismiss();
    }
}
