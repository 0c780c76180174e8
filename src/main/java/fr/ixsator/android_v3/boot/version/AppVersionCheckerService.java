/*
 * Background service that fetches the latest app version from the server and compares it with the
 * version passed in the start intent. It answers by sending a local broadcast that
 * AppVersionChecker receives. Missing versions, network failures and unparseable versions are all
 * reported as up to date.
 */
package fr.ixsator.android_v3.boot.version;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.exception.NetworkException;
import fr.ixsator.android_v3.infrastructure.RetroFit;
import fr.ixsator.android_v3.logging.LoggerFactory;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class AppVersionCheckerService extends IntentService {
    public static final String ACTION__APP_VERSION_RECEIVE = "ACTION__APP_VERSION_RECEIVE";
    public static final String ACTION__GET_LATEST_APP_VERSION_ON_SERVER = "ACTION__GET_LATEST_APP_VERSION_ON_SERVER";
    public static final String EXTRA__APP_UPDATE_RESULT = "EXTRA__APP_UPDATE_RESULT";

    public AppVersionCheckerService() {
        super(AppVersionCheckerService.class.getSimpleName());
    }

    /**
     * Despite its name, this method sends the result as a local broadcast, so only receivers in
     * this process see it.
     */
    private void createAppUpdateResultIntent(AppUpdateResult appUpdateResult) {
        Intent intent = new Intent();
        intent.setAction(ACTION__APP_VERSION_RECEIVE);
        intent.putExtra(EXTRA__APP_UPDATE_RESULT, appUpdateResult.getId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with any other action are ignored and get no broadcast.
        if (intent.getAction().equals(ACTION__GET_LATEST_APP_VERSION_ON_SERVER)) {
            // The error handler turns every Retrofit failure into a NetworkException, which the
            // catch below reports as up to date.
            RetroFit retroFit = new RestAdapter.Builder().setEndpoint(getString(StringRes.base_url)).setLogLevel(RestAdapter.LogLevel.FULL).setErrorHandler(new MyErrorHandler()).build().create(RetroFit.class);
            try {
                AppVersionResponse appVersion = retroFit.getAppVersion();
                String stringExtra = intent.getStringExtra(AppVersionChecker.EXTRA__CURRENT_APP_VERSION);
                String v3Version = appVersion.app.name;
                LoggerFactory.createNullLogger().log("App version : " + v3Version);
                if (stringExtra == null || v3Version == null) {
                    createAppUpdateResultIntent(AppUpdateResult.UP_TO_DATE);
                    return;
                }
                // Versions are compared as decimal numbers; for example, installed "1.2" against
                // server "1.3" gives REQUIRED. A name such as "2.0.1" cannot be parsed and is
                // reported as up to date.
                if (Double.parseDouble(stringExtra) < Double.parseDouble(v3Version)) {
                    createAppUpdateResultIntent(AppUpdateResult.REQUIRED);
                } else {
                    createAppUpdateResultIntent(AppUpdateResult.UP_TO_DATE);
                }
            } catch (NetworkException | NumberFormatException e) {
                createAppUpdateResultIntent(AppUpdateResult.UP_TO_DATE);
            }
        }
    }

    class MyErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError retrofitError) {
            return new NetworkException();
        }
    }
}
