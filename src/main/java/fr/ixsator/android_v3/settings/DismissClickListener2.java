/*
 * Dialog button listener that only dismisses the dialog; it never reads the activity reference it
 * stores.
 */
package fr.ixsator.android_v3.settings;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
  DismissClickListener2(SettingsUserProfileActivity activity) {
    this.activity = activity;
  }

  final SettingsUserProfileActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
