/*
 * Decides what happens when the tracking switch for an offer is toggled. Turning it on checks
 * location services and the departure time. It then branches on whether the offer is trackable and
 * on the database's tracking and booking counts, ending either in a notification and alarm
 * scheduled through JourneyScheduler or in one TrackingViewCallbacks dialog. Turning it off stops
 * an active tracking or cancels a scheduled alarm, then calls onSwitchOff. DeadlineClickListener
 * and both runnables read the state fields at run time.
 */
package fr.ixsator.android_v3.tracking.toggle;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingTools;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.tracking.events.JourneyScheduler;

import java.util.Calendar;
import java.util.Locale;

/**
 * Each toggle reads the state fields as they stand at that moment, so setState has to be called
 * whenever the shown offer or its tracking changes.
 */
public class TrackingAlertController implements CompoundButton.OnCheckedChangeListener {

    // Reference to the view (show tracking dialogs or
    // change switch state)
    final TrackingViewCallbacks view;

    // Reference to model (check for existing journey and carpools)
    private final DatabaseManager trackingStore = AppRegistry.main.getDatabase();

    // Notification and alarm management
    final JourneyScheduler manager;

    // Hosting activity
    private final Activity activity;

    // State fields

    Offer journey;
    /**
     * This Journey2 has stopTracking called on it when the switch goes off on a tracked offer, and
     * the scheduler receives it for notifications.
     */
    Journey2 tracking;
    boolean reverse;
    /**
     * reverse and level are passed through unchanged. scheduleAlarm takes them as (journey,
     * reverse, level), while cancelAlarm takes (journey, level, reverse).
     */
    int level;

    public TrackingAlertController(Activity activity, Offer journey, TrackingViewCallbacks view,
                                   JourneyScheduler manager, Journey2 tracking, boolean reverse, int level) {
        this.activity = activity;
        this.journey = journey;
        this.view = view;
        this.manager = manager;
        this.tracking = tracking;
        this.reverse = reverse;
        this.level = level;
    }

    /**
     * Builds the conflict dialog's confirm action: a DeadlineClickListener bound to this
     * controller and the activation deadline, so at click time it uses the controller's current
     * state.
     */
    private DialogInterface.OnClickListener createConfirmListener(
            Calendar calendar, Journey runningTracking, Journey2 trackedJourney) {
        return new DeadlineClickListener(this, calendar);
    }

    // Booked offers and carpooling mode ids 9, 10 and 11 can be tracked
    final boolean isTrackable (Offer offer){
        // The same test also picks the off branch and decides whether the runnables refresh the
        // UI; isBooked is checked before the mode id.
        return offer.isBooked()
                || offer.getModeId() == 9
                || offer.getModeId() == 10
                || offer.getModeId() == 11;
    }

    /**
     * Replaces all four state fields together. The listeners and runnables hold this controller,
     * not copies, so they see these values when they run.
     */
    public void setState(Offer journey, Journey2 tracking, boolean reverse, int level) {
        this.journey = journey;
        this.tracking = tracking;
        this.reverse = reverse;
        this.level = level;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // If location service is not activated
            if (((BaseActivity) activity)
                    .areLocationServicesAvailable() == 2) {
                TransportTools.showLocationDialog(activity);
                // The switch is put back off because tracking cannot start without location, and
                // no further checks run.
                view.setTrackingSwitchChecked(false);
            }
            // If location service is activated
            else {
                Journey2 currentJourney = TrackingHelper.getCurrentJourney();
                // calendarToday becomes now plus tracking_delay_before_launch minutes, the
                // earliest accepted departure. calendar becomes now plus
                // service_tracking_activation minutes, the point past which tracking gets
                // scheduled. With 5 and 30 at 10:00, a 10:03 departure is too late, a 10:45 one is
                // scheduled, and a 10:20 one goes on to the later branches.
                Calendar calendarToday = Calendar.getInstance(Locale.getDefault());
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.add(Calendar.MINUTE, activity.getResources().getInteger(
                        IntegerResources.service_tracking_activation));
                calendarToday.add(Calendar.MINUTE, activity.getResources().getInteger(
                        IntegerResources.tracking_delay_before_launch));
                // A missing departure date is filled from the stored detailed journey with the
                // same id; that lookup's result is dereferenced, so the row must exist.
                if (journey.parseDepartureDate() == null) {
                    journey.setDepartureDate((trackingStore
                            .getJourneyDetailedById(journey.getId()))
                            .getDepartureDate());
                }
                // Departure too close or already passed
                if (journey.parseDepartureDate().before(calendarToday.getTime())) {
                    view.showTooLateDialog();
                    return;
                }

                // Booked or carpooling offer
                if (isTrackable(journey)) {
                    // Carpooling booking of this journey, if any
                    TripBooking booking = CarpoolingTools
                            .findMatchingBooking(trackingStore
                                    .getJourneyDetailedSectionByMode(
                                            journey.getId(), "CAR_POOL"));

                    // section stays null when no carpool booking matches or the booking's section
                    // is not stored. Each branch below treats a null section in its own way.
                    JourneyLeg section = null;
                    if (booking != null)
                        section = trackingStore
                                .getJourneyDetailedSectionById(
                                        booking.getJourneyDetailedSectionId());

                    // No tracking and no booking
                    if (trackingStore.countTrackings() == 0
                            && trackingStore.countBookings() == 0) {
                        // The counts are queried again in each condition of this chain rather than
                        // read once.
                        view.showNoAccountDialog();
                    }
                    // No tracking but bookings
                    else if (trackingStore.countTrackings() == 0
                            && trackingStore.countBookings() > 0) {
                        // Only a booking whose stored section has passenger status 3 can reach
                        // scheduling; every other case here shows the no-account dialog.
                        if (booking == null) {
                            view.showNoAccountDialog();
                        } else if (section == null) {
                            view.showNoAccountDialog();
                        }
                        else if (section.getPassengerStatus() != 3) {
                            view.showNoAccountDialog();
                        }
                        else {
                            // Departure far enough ahead: schedule tracking
                            if (journey.parseDepartureDate().after(
                                    calendar.getTime())) {
                                // The notification is added, the alarm scheduled and the
                                // notification shown, in the same order that DeadlineClickListener
                                // and the non-trackable branch use.
                                manager.addNotification(
                                        tracking, journey);
                                manager.scheduleAlarm(journey, reverse,
                                        level);
                                manager.showNotification(journey, tracking);
                            }
                            else {
                                view.showNotAvailable();
                            }
                        }
                    } // A tracking is already running
                    else if (trackingStore.countTrackings() > 0) {
                        // The first row of the trackings cursor is read and dereferenced at once;
                        // a positive countTrackings is what makes a row expected.
                        Journey runningTracking = trackingStore.readTrackingOrNull(trackingStore.getTrackingsCursor());
                        Journey2 journeyDetailed = trackingStore.getJourneyById(runningTracking.getJourneyId());

                        // No booking, nothing to track
                        if (booking == null) {
                            view.showMissingData();
                        }
                        else if (section != null && section.getPassengerStatus() == 3) {
                            // With a tracking already running, a booking whose section is at
                            // status 3 gets the busy message, while a null section falls through
                            // to the conflict check.
                            view.showCarpoolBusy();
                        }
                        else {
                            // Journey departs before the running tracking: show the conflict dialog
                            if (journey.parseDepartureDate()
                                    .before(runningTracking.parseInitialDeparture())) {
                                // The conflict dialog is offered only when this offer leaves
                                // before the running tracking's initial departure; otherwise the
                                // running one is reported as ended.
                                DialogInterface.OnClickListener confirmToPortal = createConfirmListener(
                                        calendar, runningTracking, journeyDetailed);
                                view.showConflictDialog(confirmToPortal,
                                        runningTracking, journeyDetailed);
                            }
                            else {
                                view.showJourneyEnded();
                            }
                        }
                    } // Another journey is currently tracked
                    else if (currentJourney != null
                            && journey != null
                            && currentJourney.getTrackingJourney() != null
                            && currentJourney.getTrackingJourney()
                            .getId() != journey.getId()) {
                        view.showMissingData();
                    } else {
                        view.showNotAvailable();
                    }
                } // Other offers: schedule if departure is far enough ahead
                else if (journey.parseDepartureDate().after(
                        calendar.getTime())) {
                    // Offers that are not trackable skip the account and booking checks. They are
                    // scheduled as soon as their departure lies beyond the activation point.
                    manager.addNotification(tracking,
                            journey);
                    manager.scheduleAlarm(journey, reverse, level);
                    manager.showNotification(journey, tracking);
                }
                else if (trackingStore.countTrackings() > 0) {
                    // A departure that falls before the activation point gets the same
                    // conflict-or-ended choice as a trackable offer when a tracking is running.
                    Journey runningTracking = trackingStore.readTrackingOrNull(trackingStore.getTrackingsCursor());
                    Journey2 journeyDetailed = trackingStore
                            .getJourneyById(runningTracking.getJourneyId());
                    // Journey departs before the running tracking: show the conflict dialog
                    if (journey.parseDepartureDate().before(
                            runningTracking.parseInitialDeparture())) {
                        DialogInterface.OnClickListener confirmToPortal = createConfirmListener(
                                calendar, runningTracking, journeyDetailed);
                        view.showConflictDialog(confirmToPortal, runningTracking, journeyDetailed);
                    }
                    else {
                        view.showJourneyEnded();
                    }
                } else if (currentJourney != null
                        && journey != null
                        && currentJourney.getTrackingJourney() != null
                        && currentJourney.getTrackingJourney().getId() != journey
                        .getId()) {
                    view.showMissingData();
                } else if (TransportTools.isVedecomTracked(journey)) {
                    // The nearby dialog is reached only after the running-tracking and
                    // other-journey checks have both failed.
                    view.showNearbyDialog();
                } else {
                    view.showNotAvailable();
                }
            }
        } // Button is off
        else {
            // The null check comes first so isTrackable is not called on a null offer; the
            // database must then hold a carpooling booking for this offer id.
            boolean hasCarpoolingJourney = journey != null
                    && isTrackable(journey)
                    && trackingStore.hasCarpoolingBooking(journey.getId());
            JourneyLeg section;

            if (hasCarpoolingJourney) {
                section = trackingStore
                        .getJourneyDetailedSectionByMode(
                                journey.getId(), "CAR_POOL");
                // When the CAR_POOL section is missing or not at status 3, nothing is stopped or
                // cancelled, and only onSwitchOff follows.
                if (section != null && section.getPassengerStatus() == 3) {
                    view.showCarpoolingStopped();
                    // An over journey has its tracking stopped. Otherwise a current journey has its
                    // notification and alarm cancelled. The two are exclusive here.
                    if (manager.isJourneyTracked(journey)) {
                        // stopTracking gets the restart runnable first and the resume runnable
                        // second. Both cancel service tracking and stop other journeys, in
                        // opposite orders.
                        tracking.stopTracking(stopOthersTask, cancelTrackingTask);
                        LoggerFactory.createLogger().log(
                                "switch listener",
                                "tracking arr\u00eat\u00e9");
                    } else if (manager.hasCurrentJourney()) {
                        manager.removeNotification(tracking);
                        manager.cancelAlarm(journey, level, reverse);
                        TrackingHelper
                                .stopOtherJourneys(-1);
                    }
                }
            } else if (TransportTools.isVedecomTracked(journey)) {
                // Reached only when the offer lacks a trackable carpooling booking.
                view.showCarpoolRemoval();
                if (manager.isJourneyTracked(journey)) {
                    tracking.stopTracking(stopOthersTask, cancelTrackingTask);
                    LoggerFactory.createLogger().log(
                            "switch listener",
                            "tracking arr\u00eat\u00e9");
                }
                // Not else-if, so both the stop and the cancellation can run for an externally
                // tracked journey.
                if (manager.hasCurrentJourney()) {
                    manager.removeNotification(tracking);
                    manager.cancelAlarm(journey, level, reverse);
                    TrackingHelper
                            .stopOtherJourneys(-1);
                }
            } else if (manager.isJourneyTracked(journey)) {
                // For other offers exactly one of stop or cancel runs, and neither runs when the
                // offer is neither tracked nor the current journey.
                tracking.stopTracking(stopOthersTask, cancelTrackingTask);
            } else if (manager.hasCurrentJourney()) {
                manager.removeNotification(tracking);
                manager.cancelAlarm(journey, level, reverse);
                TrackingHelper
                        .stopOtherJourneys(-1);
            }

            // Runs in every off case, including when nothing was stopped or cancelled.
            view.onSwitchOff();
        }
    }

    /**
     * These initialisers run before the constructor body, but the runnables read the controller's
     * fields only when run, and by then the state has been assigned.
     */
    private Runnable stopOthersTask = new RestartTrackingRunnable(this);
    private Runnable cancelTrackingTask = new ResumeTrackingRunnable(this);
}
