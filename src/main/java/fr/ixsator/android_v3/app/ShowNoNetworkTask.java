/*
 * Posted to the UI thread by NetworkCheckTask; it re-reads the top activity when it runs and shows
 * the data-availability dialog only if one is still present.
 */
package fr.ixsator.android_v3.app;

import android.app.Activity;

import fr.ixsator.android_v3.tool.TransportTools;

class ShowNoNetworkTask implements Runnable
{
    final NetworkCheckTask owner;

    ShowNoNetworkTask(NetworkCheckTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Activity activity = AppRegistry.main.getTopActivity();
        if(activity != null)
        {
            TransportTools.showDataAvailabilityDialog(activity);
        }
    }
}
