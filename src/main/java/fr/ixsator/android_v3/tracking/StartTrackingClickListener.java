package fr.ixsator.android_v3.tracking;

import android.view.View;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.service.ServiceMain;

class StartTrackingClickListener implements View.OnClickListener {

    final TrackingDialogActivity activity;

    StartTrackingClickListener(TrackingDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops running tracking and GPS logging first. Passenger location is also cancelled when the
     * carpooling profile flag is set. Only then is the current journey's tracking stopped.
     */
    public void onClick(View v) {
        TrackingHelper.configureNotifications(activity);
        ServiceMain.cancelTracking();
        ServiceMain.stopGpsLogger();
        if (this.activity.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)) {
            ServiceMain.cancelPassengerLocation();
        }

        Journey2 current_journey = TrackingHelper.getCurrentJourney();
        // With no current journey nothing is stopped, but the dialog still closes.
        if (current_journey != null) {
            current_journey.stopTracking(
                    new ServiceShutdownTask(this),
                    new ServiceRestartTask(this));
        }
        AppRegistry.removeCached((TrackingDialogActivity.class.getName()));
        activity.finish();
        // The app is killed only when the cache is empty after this dialog's entry is removed.
        if (activity.isCacheEmpty()) {
            activity.killApp();
        }
    }
}
