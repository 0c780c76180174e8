/*
 * Clickable text span that shows the activity's transfer error when isOptiwizInstalled returns
 * false, and otherwise opens the carpooling booking page.
 */
package fr.ixsator.android_v3.settings;

import android.text.style.ClickableSpan;
import android.view.View;

import fr.ixsator.android_v3.tool.TransportTools;

class ProfileLinkSpan extends ClickableSpan {
  ProfileLinkSpan(SettingsUserProfileActivity activity) {
    this.activity = activity;
  }

  final SettingsUserProfileActivity activity;

  @Override
  public void onClick(View widget) {
    if(!TransportTools.isOptiwizInstalled())
      activity.showTransferError();
    else
      activity.carpoolingRegistration.showBookingPage();
  }
}
