/*
 * Dialog button handler that turns the activity's tracking switch on through
 * setTrackingSwitchChecked(true) and then dismisses the dialog, whichever button index is passed.
 */
package fr.ixsator.android_v3.settings;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final SettingsUserProfileActivity activity;

    ConfirmClickListener(SettingsUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setTrackingSwitchChecked(true);
        dialogInterface.dismiss();
    }
}
