/*
 * Runnable that finishes the app's activities, logging and swallowing any Throwable, then kills
 * its own process, so the kill happens even when finishing fails.
 */
package fr.ixsator.android_v3.app;

import fr.ixsator.android_v3.logging.LoggerFactory;

class ExitTask implements Runnable
{
    final AppMain appMain;

    ExitTask(AppMain appMain)
    {
        this.appMain = appMain;
    }

    public void run()
    {
        try
        {
            appMain.finishActivities();
        }
        catch(Throwable exception)
        {
            LoggerFactory.createNullLogger().debug(AppMain.logTag,"applicationFinish error " + exception.getMessage());
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
