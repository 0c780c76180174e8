/*
 * Client side of the version check. The caller must call register before verify, or the broadcast
 * arrives with no listener. verify starts AppVersionCheckerService with the installed version
 * name, and the service answers with a local broadcast. onReceive maps that answer to the
 * callback. unregister detaches the receiver and restores the no-op callback.
 */
package fr.ixsator.android_v3.boot.version;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.logging.LoggerFactory;

public class AppVersionChecker extends BroadcastReceiver {
    public static final String EXTRA__CURRENT_APP_VERSION = "EXTRA__CURRENT_APP_VERSION";
    public static final String TAG = "TAG";
    /**
     * The NO_OP default lets onReceive call the callback without a null check, both before
     * register and after unregister.
     */
    private AppVersionCheckerCallback appVersionCheckerCallback = AppVersionCheckerCallback.NO_OP;
    private final Context context;
    private final LocalBroadcastManager localBroadcastManager;

    public AppVersionChecker(Context context) {
        this.context = context;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Returns null when the package lookup fails; the service then reports the app as up to date.
     */
    private String getCurrentVersion() {
        String str = null;
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFactory.createNullLogger().error(TAG, "Unable to get the app version", e);
            return str;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The key matches the service's EXTRA__APP_UPDATE_RESULT. A missing extra defaults to -1,
        // which fromId maps to null, and that is treated as up to date.
        AppUpdateResult fromId = AppUpdateResult.fromId(intent.getIntExtra("EXTRA__APP_UPDATE_RESULT", -1));
        if (fromId != null) {
            if (fromId.equals(AppUpdateResult.REQUIRED)) {
                this.appVersionCheckerCallback.onUpdateRequired();
            } else {
                this.appVersionCheckerCallback.onAppUpToDate();
            }
        } else {
            this.appVersionCheckerCallback.onAppUpToDate();
        }
    }

    public void register(AppVersionCheckerCallback appVersionCheckerCallback) {
        this.appVersionCheckerCallback = appVersionCheckerCallback;
        // Listens only to the local broadcast manager, so only broadcasts sent in this process
        // with ACTION__APP_VERSION_RECEIVE arrive.
        this.localBroadcastManager.registerReceiver(this, new IntentFilter(AppVersionCheckerService.ACTION__APP_VERSION_RECEIVE));
    }

    public void unregister() {
        this.appVersionCheckerCallback = AppVersionCheckerCallback.NO_OP;
        this.localBroadcastManager.unregisterReceiver(this);
    }

    public void verify() {
        Intent intent = new Intent(this.context, AppVersionCheckerService.class);
        intent.setAction(AppVersionCheckerService.ACTION__GET_LATEST_APP_VERSION_ON_SERVER);
        intent.putExtra(EXTRA__CURRENT_APP_VERSION, getCurrentVersion());
        this.context.startService(intent);
    }
}
