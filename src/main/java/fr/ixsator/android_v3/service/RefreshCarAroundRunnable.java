/*
 * Carries a CarAroundActivity to its UI thread, where run asks it to refresh;
 * ParkingAvailabilityTask posts it after importing new availability.
 */
package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;

class RefreshCarAroundRunnable
  implements Runnable
{
  private final CarAroundActivity activity;
  final ParkingAvailabilityTask task;
  
  RefreshCarAroundRunnable(ParkingAvailabilityTask paramParkingAvailabilityTask, CarAroundActivity paramCarAroundActivity)
  {
    this.task = paramParkingAvailabilityTask;
    this.activity = paramCarAroundActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.refresh();
  }
}
