package fr.ixsator.android_v3.tracking;

import android.content.Context;
import android.content.DialogInterface;

import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.service.ServiceMain;

class KeepTrackingClickListener implements DialogInterface.OnClickListener {
	private final Journey2 journey;
	private final Context context;
	private final Runnable onCancel;
	
	KeepTrackingClickListener(Journey2 journey, Context context, Runnable runnable) {
		this.journey = journey;
		this.context = context;
		onCancel = runnable;
	}
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
       // Calls stopTracking(null, null) and clears notifications 40 and 30 only for a non-null
       // journey. The service's tracking is cancelled and onCancel runs in every case.
       if (journey != null) {
    	   journey.stopTracking(null, null);
    	   TrackingHelper.configureNotifications(context);
       }
       ServiceMain.cancelTracking();
       if (onCancel != null)
    	   onCancel.run();
    }
}
