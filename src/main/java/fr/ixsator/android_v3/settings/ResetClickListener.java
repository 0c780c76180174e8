/*
 * Dialog button listener that sets the user profile's carpooling-and-me type to 2 and then
 * dismisses the dialog.
 */
package fr.ixsator.android_v3.settings;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
  ResetClickListener(SettingsUserProfileActivity activity) {
    this.activity = activity;
  }

  final SettingsUserProfileActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.getUserProfile().setCarpoolingAndMeType(2);

    dialog.dismiss();
  }
}
