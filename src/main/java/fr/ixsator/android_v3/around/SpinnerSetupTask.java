/*
 * Runnable that rebuilds the mode spinner on the activity's current action bar; AroundActivity
 * posts it 200 ms after a configuration change.
 */
package fr.ixsator.android_v3.around;

import android.app.ActionBar;

class SpinnerSetupTask implements Runnable {
    final AroundActivity activity;

    SpinnerSetupTask(AroundActivity by) {
        this.activity = by;
    }

    @Override
    public void run() {
        ActionBar actionBar = this.activity.getActionBar();
        this.activity.setUpActionBarSpinner(actionBar);
    }
}
