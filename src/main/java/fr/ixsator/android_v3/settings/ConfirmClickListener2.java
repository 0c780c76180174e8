/*
 * Dialog button listener that opens the carpooling registration page through the owning settings
 * activity and then dismisses the dialog.
 */
package fr.ixsator.android_v3.settings;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
  ConfirmClickListener2(SettingsUserProfileActivity activity) {
    this.activity = activity;
  }

  final SettingsUserProfileActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.carpoolingRegistration.showRegistrationPage();
    dialog.dismiss();
  }
}
