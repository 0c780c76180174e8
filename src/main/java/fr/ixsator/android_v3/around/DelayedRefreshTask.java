/*
 * Runnable posted by AroundActivity on the back key; when run, it asks the application-wide
 * refresher to refresh.
 */
package fr.ixsator.android_v3.around;

import fr.ixsator.android_v3.app.AppRegistry;

class DelayedRefreshTask implements Runnable {
    final AroundActivity activity;

    DelayedRefreshTask(AroundActivity by) {
        this.activity = by;
    }

    @Override
    public void run() {
        AppRegistry.main.refresher.refresh();
    }
}
