/*
 * Applies the tracking-on state for one carpooling offer when run. It notifies that tracking is
 * enabled, schedules tracking, restarts the GPS logger, schedules the passenger position when
 * allowed, and last ticks the receiver's toggle switch if there is one. Both fields are set once
 * in the constructor.
 */
package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.tracking.TrackingHelper;

class CarpoolingStateRunnable
  implements Runnable
{
  final ServiceReceiver receiver;
  private final Offer trip;
  
  CarpoolingStateRunnable(ServiceReceiver paramServiceReceiver, Offer paramOfferModel)
  {
    this.receiver = paramServiceReceiver;
    this.trip = paramOfferModel;
  }
  
  @Override
  public void run()
  {
    TrackingHelper.notifyTrackingEnabled(AppRegistry.main.context, this.trip);
    
    ServiceMain.scheduleTracking();
    
    ServiceMain.stopGpsLogger();
    ServiceMain.startGpsLogger();
    
    // Passenger position is scheduled only when the project flag is on and the trip is booked.
    if(AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived) && trip.isBooked())
    {
    	ServiceMain.schedulePassengerPosition(trip);
    }

    // The receiver may have no toggle switch; then only the scheduling work is done.
    if (this.receiver.toggleSwitch != null) {
      this.receiver.toggleSwitch.setChecked(true);
    }
  }
}
