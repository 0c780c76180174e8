/*
 * Click handler that calls the activity's hideSections for any clicked view, without inspecting
 * the view.
 */
package fr.ixsator.android_v3.settings;

import android.view.View;

class UserProfileClickListener implements View.OnClickListener {

    final SettingsUserProfileActivity activity;

    UserProfileClickListener(SettingsUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSections();
    }
}
