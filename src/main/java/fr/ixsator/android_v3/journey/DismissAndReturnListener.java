/*
 * Handles the OK button of the alert built in JourneyPagerAdapter.getItemPosition: it dismisses
 * the dialog, then calls returnToHome on the activity, which must be a BaseActivity or the cast
 * fails.
 */
package fr.ixsator.android_v3.journey;

import android.app.Activity;
import android.content.DialogInterface;

import fr.ixsator.android_v3.app.BaseActivity;

class DismissAndReturnListener implements DialogInterface.OnClickListener {
    final JourneyPagerAdapter pagerAdapter;
    private final Activity activity;

     DismissAndReturnListener(JourneyPagerAdapter adapter, Activity activity) {
        this.pagerAdapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog makes the click do nothing, not even the return home.
        if (dialog != null) {
            dialog.dismiss();
            ((BaseActivity)activity).returnToHome();
        }
    }
}
