/*
 * Runnable that saves app_state_background as 1 on the AppMain's service, doing nothing when no
 * service is set.
 */
package fr.ixsator.android_v3.app;

class BackgroundStateTask implements Runnable
{
    final AppMain appMain;

    BackgroundStateTask(AppMain appMain)
    {
        this.appMain = appMain;
    }

    public void run()
    {
        if(appMain.serviceMain != null)
        {
            appMain.serviceMain.savePreference("app_state_background",1L);
        }
    }
}
