/*
 * Decides where the app goes after the boot splash and starts the database download when one is
 * needed. run first checks that the activity is still registered in the AppRegistry cache and
 * reads its database state. It records whether an init is required, sets the download status in
 * the shared data store and picks the next screen from currentUser. Unless clickedArea is set, it
 * hands that intent to the advertisement helper. It then unregisters the activity and finishes it.
 */
package fr.ixsator.android_v3.boot;

import android.content.Intent;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementHelper;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.download.DownloadStatus;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.database2.DatabaseUpdater;
import fr.ixsator.android_v3.wizardpager.UserWizardPagerActivity;

class BootSplashNavigationTask implements Runnable {
    final BootSplashActivity activity;

    BootSplashNavigationTask(BootSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean initRequired = true;
        // A missing cache entry means the activity has already navigated away or was never
        // registered, so nothing else runs.
        if (AppRegistry.getCached(activity.getClass().getName()) == null) {
            LoggerFactory.createNullLogger().warn("BootSplash", "get class null");
        } else {
            int databaseState = activity.getDatabaseState(activity.database);
            // A negative state stops the task with no navigation and no status change.
            if (databaseState >= 0) {
                BootSplashActivity bootSplashActivity = activity;
                // Only state 1 calls for an init; for example, state 0 or 2 marks the data as
                // already downloaded.
                if (databaseState != 1) {
                    initRequired = false;
                }
                bootSplashActivity.needsDatabaseInit = initRequired;
                if (activity.needsDatabaseInit) {
                    AppMain.getDataStore().setStatus(DownloadStatus.NOT_DOWNLOADED);
                    new DatabaseUpdater(AppRegistry.main.context).startUpdate();
                } else {
                    AppMain.getDataStore().setStatus(DownloadStatus.DOWNLOADED);
                }
                Intent intent;
                if (activity.currentUser != null) {
                    intent = new Intent(activity, HomeActivity.class);
                    String string;
                    // Crash reports are tagged only when ACRA is turned on in resources and a
                    // non-empty report URI is configured.
                    if (activity.getResources().getBoolean(BoolIds.acra_activated) && activity.currentUser != null) {
                        string = activity.getString(StringRes.acra_report_server_form_uri);
                        if (string != null && string.length() > 0) {
                            // Attach the subscriber id to the crash reports
                            org.acra.ACRA.getErrorReporter().putCustomData("ABNID", String.valueOf(activity.currentUser.getAbnId()));
                        }
                    }
                } else {
                    intent = TransportTools.buildComponentIntent(activity, UserWizardPagerActivity.class);
                }
                // When clickedArea is set, the splash stays open and this task neither navigates
                // nor unregisters the activity.
                if (!activity.clickedArea) {
                    AppRegistry.putCached("new_intent", null);
                    new AdvertisementHelper(activity.getApplicationContext()).showAd(activity, intent, 0, "boot");
                    ActivityTransitions.applySlideLeft(activity.activity);
                    // With the entry removed, a later run of this task takes the null branch at
                    // the top and does nothing.
                    AppRegistry.removeCached(activity.getClass().getName());
                    activity.finish();
                }
            }
        }
    }
}
