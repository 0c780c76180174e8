/*
 * Confirm button of the tracking conflict dialog built by TrackingAlertController. It first
 * removes the notification and alarm for the controller's current state. If the journey departs
 * before the deadline, it shows the no-journey dialog. Otherwise it adds the notification and
 * alarm again, shows the notification and turns the switch off.
 */
package fr.ixsator.android_v3.tracking.toggle;

import android.content.DialogInterface;

import java.util.Calendar;

class DeadlineClickListener implements DialogInterface.OnClickListener {

    private final Calendar deadline;
    final TrackingAlertController controller;

    DeadlineClickListener(TrackingAlertController controller, final Calendar calendar) {
        this.controller = controller;
        this.deadline = calendar;
    }

    public void onClick(DialogInterface dialog, int which) {
        controller.manager.removeNotification(controller.tracking);
        controller.manager.cancelAlarm(controller.journey, controller.level, controller.reverse);

        // The deadline is now plus service_tracking_activation minutes, computed when the switch
        // went on. With 30 minutes at 10:00, a 10:20 departure gives the no-journey dialog and a
        // 10:45 one is rescheduled.
        if (controller.journey.parseDepartureDate().before(deadline.getTime())) {
            controller.view.showNoJourneyDialog();
        } else {
            controller.manager.addNotification(controller.tracking, controller.journey);
            controller.manager.scheduleAlarm(controller.journey, controller.reverse, controller.level);
            controller.manager.showNotification(controller.journey, controller.tracking);
            controller.view.setTrackingSwitchChecked(false);
        }
        dialog.dismiss();
    }
}
