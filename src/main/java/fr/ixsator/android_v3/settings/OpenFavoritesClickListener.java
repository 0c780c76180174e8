/*
 * Click handler that opens FavoritesLinesActivity. The intent is built with the base context but
 * started from the activity itself, so no new-task flag is needed.
 */
package fr.ixsator.android_v3.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenFavoritesClickListener implements View.OnClickListener {

    final SettingsUserProfileActivity activity;

    OpenFavoritesClickListener(SettingsUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context = activity.getBaseContext();
        Intent intent = new Intent(context, FavoritesLinesActivity.class);
        activity.startActivity(intent);
    }
}
