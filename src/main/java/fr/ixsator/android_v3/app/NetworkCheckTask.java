package fr.ixsator.android_v3.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.tracking.TrackingHelper;

/**
 * Shows the no-network dialog only when an activity is on top, the stored data state is 0, no
 * journey is being tracked, and neither mobile nor wifi is connected or connecting.
 */
class NetworkCheckTask implements Runnable
{
    final AppMain appMain;

    NetworkCheckTask(AppMain appMain)
    {
        this.appMain = appMain;
    }

    @Override
    public void run()
    {
        if(AppMain.appActivityStack.size() > 0)
        {
            Statistics statistics = AppRegistry.main.getDatabase().getState();
            if(statistics != null && statistics.getData() == 0)
            {
                Activity activity = AppRegistry.main.getTopActivity();
                if(activity != null)
                {
                    Journey2 tracking = TrackingHelper.getCurrentJourney();
                    // A journey with tracking in progress suppresses the check.
                    if(tracking == null || tracking.getTrackingJourney() == null)
                    {
                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // a network type the device lacks has no info
                        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
                        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

                        if((!mobile) && (!wifi))
                        {
                            // runOnUiThread posts the dialog to the UI thread, where view work
                            // must run.
                            activity.runOnUiThread(new ShowNoNetworkTask(this));
                        }
                    }
                }
            }

        }
    }
}
