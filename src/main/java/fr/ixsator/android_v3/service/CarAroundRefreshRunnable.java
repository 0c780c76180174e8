/*
 * Runs CarAroundActivity.refresh when posted; DisruptionFetchTask posts it to the activity's UI
 * thread after saving new disruption events.
 */
package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;

class CarAroundRefreshRunnable implements Runnable
{
    private final CarAroundActivity activity;
    final DisruptionFetchTask task;
    
    CarAroundRefreshRunnable(DisruptionFetchTask task, CarAroundActivity activity)
    {
        this.task = task;
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        this.activity.refresh();
    }
    
}
