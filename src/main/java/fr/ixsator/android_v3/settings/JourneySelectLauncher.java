/*
 * Runnable that clears the cached "new_intent" entry and opens JourneySelectActivity for an
 * address search, prefilled with the user profile's street id and number. It uses request code 0
 * and no transition animation, then clears focus from the home value view.
 */
package fr.ixsator.android_v3.settings;

import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneySelectActivity;

class JourneySelectLauncher implements Runnable {
  JourneySelectLauncher(SettingsUserProfileActivity activity) {
    this.activity = activity;
  }

  final SettingsUserProfileActivity activity;

  @Override
  public void run() {
    Intent searchIntent = new Intent(activity, JourneySelectActivity.class);
    AppRegistry.putCached("new_intent", null);
    Bundle bundle = new Bundle();
    bundle.putInt("type", 2);
    bundle.putString("input_title", activity.getString(StringRes.wizard_label_address));
    bundle.putString("input_hint", activity.getString(StringRes.wizard_hint_address));
    bundle.putInt("search_type", 3);
    bundle.putInt("object_id", activity.userProfile.getStreetId());
    bundle.putInt("object_number", activity.userProfile.getStreetNumber());
    searchIntent.putExtras(bundle);
    // The chosen address returns to the activity's onActivityResult under request code 0.
    activity.startActivityForResult(searchIntent, 0);
    activity.overridePendingTransition(0, 0);
    activity.myHomeValueView.clearFocus();
  }
}
