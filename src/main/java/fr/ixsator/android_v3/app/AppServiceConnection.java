/*
 * Connects ServiceMain binding to AppMain: on connect it stores the service and sets serviceBound,
 * initializes the service if it is not yet initialized, moves bootState from svc_connect to
 * boot_splash_wait while saving app_boot, then saves start_services. On disconnect only
 * serviceBound is cleared, and serviceMain keeps its last value.
 */
package fr.ixsator.android_v3.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.service.ServiceMainBinder;

class AppServiceConnection implements ServiceConnection
{
    final AppMain appMain;

    AppServiceConnection(AppMain appMain)
    {
        this.appMain = appMain;
    }

    public void onServiceConnected(ComponentName className,IBinder binder)
    {
        // A binder that is not a ServiceMainBinder throws ClassCastException here.
        appMain.serviceMain = ((ServiceMainBinder) binder).getService();
        appMain.serviceBound = true;
        LoggerFactory.createNullLogger().debug(AppMain.logTag,"svcConnected");
        if(!ServiceMain.initialized)
        {
            LoggerFactory.createNullLogger().debug(AppMain.logTag,"svc started by app");
            ServiceMain.initialize();
        }

        // Matches only while boot is at svc_connect, so reconnects after boot leave bootState
        // unchanged.
        if(appMain.bootState.equals("svc_connect"))
        {
            appMain.bootState = "boot_splash_wait";

            if(appMain.serviceMain != null)
            {
                appMain.serviceMain.savePreference("app_boot",1L);
            }
        }

        if (appMain.serviceMain!=null)
        {
            appMain.serviceMain.savePreference("start_services",1L);
        }
    }

    public void onServiceDisconnected(ComponentName classname)
    {
        LoggerFactory.createNullLogger().debug(AppMain.logTag,"svcDisconnected");
        appMain.serviceBound = false;
    }
}
