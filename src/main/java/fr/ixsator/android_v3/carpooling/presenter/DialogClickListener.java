/*
 * Handles the OK click on the conflict dialog that JourneyPresenter shows when another tracking
 * already exists. Offer, journey, alarm type and the refreshed flag are read from the presenter
 * when the click happens, not when the listener is built. It first removes the journey
 * notification and cancels the offer's alarm. It then either shows the no-journey dialog or
 * reschedules tracking for the presenter's offer.
 */
package fr.ixsator.android_v3.carpooling.presenter;

import android.content.DialogInterface;

import fr.ixsator.android_v3.tracking.events.JourneyScheduler;

import java.util.Calendar;

/**
 * Listener used for cancelling current tracking
 * when we lauched a new one
 *
 */
class DialogClickListener implements DialogInterface.OnClickListener {

    private final JourneyScheduler scheduler;
    private final Calendar calendarActive;
    final JourneyPresenter presenter;

    DialogClickListener(JourneyPresenter presenter,JourneyScheduler scheduler, Calendar calendarActive) {
        this.presenter = presenter;
        this.scheduler = scheduler;
        this.calendarActive = calendarActive;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        scheduler.removeNotification(this.presenter.journey);
        scheduler.cancelAlarm(this.presenter.offer, this.presenter.alarmType, this.presenter.refreshed);
        // calendarActive is the activation time computed in scheduleTrackingNow. An offer
        // departing before it only gets the no-journey dialog and no new alarm.
        if(this.presenter.offer.parseDepartureDate().before(calendarActive.getTime())){
            this.presenter.viewCallbacks.showNoJourneyDialog();
        }else{
            scheduler.addNotification(this.presenter.journey, this.presenter.offer);
            scheduler.scheduleAlarm(this.presenter.offer, this.presenter.refreshed, this.presenter.alarmType);
            scheduler.showNotification(this.presenter.offer, this.presenter.journey);
            // After tracking is rescheduled, the switch is set unchecked before the dialog is
            // dismissed.
            this.presenter.viewCallbacks.setTrackingSwitchChecked(false);
        }
        dialog.dismiss();
    }

}
