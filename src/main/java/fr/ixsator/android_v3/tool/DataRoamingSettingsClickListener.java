/*
 * Dialog click listener that starts the system data roaming settings screen from the held
 * activity, whichever button was pressed; it leaves the dialog itself alone.
 */
package fr.ixsator.android_v3.tool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DataRoamingSettingsClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    DataRoamingSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dlg, final int i) {
        Intent settingsIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        activity.startActivity(settingsIntent);
    }
}
