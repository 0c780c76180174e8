/*
 * Marks the splash as tapped and opens the configured URI in a browser; the flag makes onResume
 * continue startup when the user comes back.
 */
package fr.ixsator.android_v3.boot;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.ixsator.android_v3.StringRes;

class BootSplashClickListener implements View.OnClickListener {
    final BootSplashActivity activity;

    BootSplashClickListener(BootSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickedArea = true;
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(StringRes.clickable_area_uri)));
        activity.startActivity(browser);
    }
}
