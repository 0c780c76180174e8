/*
 * Drives the carpool booking of one offer and its journey. When a booking demand is accepted, it
 * registers itself with the local broadcast manager. Status broadcasts then become
 * passenger-status values stored on the car-pool section, along with notifications and, on
 * confirmation, tracking alarms. The offer and journey fields are shared state: incoming intents
 * replace them with rows loaded from the database, and DialogClickListener and DelayedRefresh read
 * them later. setBooking persists the booked flag, cancelBooking clears it and resets bookings,
 * and a confirmed status schedules tracking after a delay.
 */
package fr.ixsator.android_v3.carpooling.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.carpooling.common.booking.BookingListener;
import fr.ixsator.android_v3.carpooling.common.booking.BookingStatus;
import fr.ixsator.android_v3.carpooling.common.bookingManagement.BookingManager;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingLauncherFactory;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingPage;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.ServiceProfilCarpooling;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.tracking.toggle.TrackingViewCallbacks;
import fr.ixsator.android_v3.tracking.events.DefaultJourneyScheduler;
import fr.ixsator.android_v3.tracking.events.JourneyScheduler;

import java.util.Calendar;
import java.util.Locale;

/**
 * Listening to request and update state
 *
 */
public class JourneyPresenter extends BroadcastReceiver implements BookingView, BookingListener {

    /**
     * Offer being booked. It is package-visible because DialogClickListener reads it, and
     * handleBookingDialog and handlePassengerStatusIntent replace it.
     */
    Offer offer;
    Journey2 journey;
    /**
     * Package-visible so that DelayedRefresh can reset bookings once its delay has passed.
     */
    BookingManager bookingManager;
    /**
     * Also used by DialogClickListener to show dialogs and set the tracking switch.
     */
    TrackingViewCallbacks viewCallbacks;
    private DatabaseManager databaseManager;
    private LocalBroadcastManager broadcastManager;
    private DetailsListener detailsListener;
    private final Context context;
    /**
     * The alarm type and the refreshed flag are passed unchanged to the scheduler whenever alarms
     * are set or cancelled, here and in DialogClickListener.
     */
    int alarmType;
    boolean refreshed=false;

    public JourneyPresenter(Context context, DetailsListener detailsListener, Offer offer, DatabaseManager databaseManager,
                            Journey2 journey, int alarmType, boolean refreshed,
                            TrackingViewCallbacks viewCallbacks,BookingManager bookingManager) {
        this.context = context;
        this.detailsListener = detailsListener;
        this.offer = offer;
        this.databaseManager = databaseManager;
        this.journey = journey;
        this.alarmType = alarmType;
        this.refreshed = refreshed;
        // Local broadcast manager of the given context. This receiver registers with it in
        // onBookingStatus and unregisters once a final status is reached.
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.viewCallbacks = viewCallbacks;
        this.bookingManager = bookingManager;
    }

    /**
     * The listener receives the scheduler and the activation calendar. It reads the offer,
     * journey, alarm type and refreshed flag from this presenter at click time.
     */
    private DialogInterface.OnClickListener buildClickListener(final Calendar activationCalendar, final Journey savedJourney, final Journey2 trackingJourney, final JourneyScheduler scheduler){

        return new DialogClickListener(this,scheduler,activationCalendar);

    }

    /**
     * Does nothing without an offer. Otherwise it takes the same steps as onBookingStatus after
     * registering: mark the offer booked, then wait for the driver.
     */
    private void handleProfilIntent(Intent intent){
        if(offer != null){
            setBooking(true);
            bookingManager.startWaitingDriver(context, offer, databaseManager, journey);
        }
    }
    /**
     * Saves the section row under its journey id, then the booking through the booking manager.
     * Every status path in this class ends with this save.
     */
    private void updateSection(JourneyLeg section, TripBooking tripBooking){
        databaseManager.updateJourneyDetailedSection(section, section.getJourneyId());
        bookingManager.updateBooking(tripBooking);
        LoggerFactory.createLogger().debug("JourneyPresenterImpl", "upadate section :" + section + " booking :" + tripBooking);

    }
    /**
     * Maps the message to a passenger status by substring match against localized strings, tested
     * in the order ok, refused, waiting, cancelled, so a message containing several of them takes
     * the first. For example, the ok text gives 3, refused gives 1, waiting gives 4, cancelled
     * gives 2, and no match gives 0. Only ok and refused stop listening; waiting and cancelled
     * stay registered for later broadcasts.
     */
    private void handlePassengerStatus(JourneyLeg section, TripBooking tripBooking, String message){
        if(message.contains(context.getString(StringRes.journeyPresenter_passenger_status_ok))){
            section.setPassengerStatus(3);
            section.setPassengerStatusMessage(message);
            bookingManager.cancelBookingNotifications(context);
            bookingManager.showStatusNotification(context, BookingStatus.BOOKING_CONFIRMED, journey, offer, section);
            bookingManager.cancelNotification(context, 90);
            broadcastManager.unregisterReceiver(this);
            // Set before updateSection so that the saved booking carries the confirmation.
            tripBooking.setBookingConfirmed(true);
            updateSection(section, tripBooking);
        }else if(message.contains(context.getString(StringRes.journeyPresenter_passenger_status_refused))){
            section.setPassengerStatus(1);
            section.setPassengerStatusMessage(message);
            bookingManager.showStatusNotification(context, BookingStatus.BOOKING_REFUSED, journey, offer, section);
            bookingManager.cancelNotification(context, 90);
            broadcastManager.unregisterReceiver(this);
            updateSection(section, tripBooking);
        }else if(message.contains(context.getString(StringRes.journeyPresenter_passenger_status_waiting))){
            section.setPassengerStatus(4);
            // A waiting message is stored with a trailing ellipsis, so "x" becomes "x...".
            section.setPassengerStatusMessage(new StringBuilder(message).append("...").toString());
            bookingManager.cancelBookingNotifications(context);
            updateSection(section, tripBooking);
        }
        else if(message.contains(context.getString(StringRes.journeyPresenter_passenger_status_cancelled))){
            section.setPassengerStatus(2);
            section.setPassengerStatusMessage(message);
            bookingManager.cancelNotification(context, 90);
            bookingManager.showStatusNotification(context, BookingStatus.BOOKING_CANCELLED, journey, offer, section);
            updateSection(section, tripBooking);
        }
        else{
            section.setPassengerStatus(0);
            section.setPassengerStatusMessage(message);
            updateSection(section, tripBooking);
        }
    }

    /**
     * Stores status 0 with the message and stops receiving broadcasts. The caller saves the
     * section afterwards.
     */
    private void resetStatus(JourneyLeg section, String message){
        section.setPassengerStatus(0);
        section.setPassengerStatusMessage(message);
        broadcastManager.unregisterReceiver(this);
    }

    /**
     * journeyDetailedId defaults to 0 when absent; the offer loaded for it replaces the current
     * one before the booking is cancelled.
     */
    private void handleBookingDialog(Intent intent){
        LoggerFactory.createLogger().debug("JourneyPresenterImpl", "FLEXICOV => je viens de BookingDialogActivity");
        int journeyId = intent.getIntExtra("journeyDetailedId", 0);
        offer = databaseManager.getJourneyDetailedById(journeyId);
        // Must follow the reload: cancelBooking and its setBooking(false) act on the offer field
        // just replaced.
        cancelBooking(true);
        showBookingPage();
    }

    /**
     * Waits 5000 ms on the calling thread's looper before reading the current tracked journey.
     */
    private void scheduleTracking(final JourneyLeg section){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleTrackingNow(section);
            }
        }, 5000);
    }

    private void scheduleTrackingNow(JourneyLeg section){
        // Read before the date checks; only the last branch below uses it.
        Journey2 trackingJourney = TrackingHelper.getCurrentJourney();
        final JourneyScheduler scheduler = new DefaultJourneyScheduler(context, databaseManager);
        // The offer must be non-null at this point, since getId is called on it before any check.
        LoggerFactory.createLogger().debug("JourneyPresenterImpl", "journeyDetailedid avant service passengersatus " + offer.getId());
        Calendar calendarDelay = Calendar.getInstance(Locale.getDefault());
        Calendar calendarActive = Calendar.getInstance(Locale.getDefault());
        // calendarActive is now plus the configured activation minutes. Only calendarActive is
        // compared below.
        calendarActive.add(Calendar.MINUTE, context.getResources().getInteger(IntegerResources.service_tracking_activation));
        calendarDelay.add(Calendar.MINUTE, context.getResources().getInteger(IntegerResources.tracking_delay_before_launch));
        // A missing departure date is copied from the stored offer with the same sort order;
        // when it is still missing, missing data is shown and nothing is scheduled.
        if(offer.parseDepartureDate() == null){
            Offer d = databaseManager.getJourneyDetailedById(offer.getId());
            offer.setDepartureDate(d.getDepartureDate());
            if(offer.parseDepartureDate() == null){
                viewCallbacks.showMissingData();
                return;
            }
        }
        // Without a section, nothing is scheduled.
        if(section != null){
            // Example: with a 30-minute activation, an offer leaving in 45 minutes is scheduled
            // here. One leaving in 20 minutes falls through to the checks against existing
            // trackings.
            if(offer.parseDepartureDate().after(calendarActive.getTime())){
                scheduler.addNotification(journey, offer);
                scheduler.scheduleAlarm(offer, refreshed, alarmType);
                scheduler.showNotification(offer, journey);
                LoggerFactory.createLogger().debug("JourneyPresenterImpl", "je suis après le tracking depuis presenter");
            }else if (databaseManager.countTrackings() > 0){

                final Cursor cursorTrackings = databaseManager.getTrackingsCursor();
                // moveToFirst places the cursor on the first row before readTracking. The cursor
                // is closed right after that single read.
                cursorTrackings.moveToFirst();
                Journey savedJourney = databaseManager.readTracking(cursorTrackings);
                cursorTrackings.close();
                Journey2 trackingJourney2 = databaseManager.getJourneyById(savedJourney.getJourneyId());
                // An offer departing before the stored tracking's initial departure asks the user
                // through the conflict dialog. Otherwise the journey-ended message is shown.
                if(offer.parseDepartureDate().before(savedJourney.parseInitialDeparture())){
                    final DialogInterface.OnClickListener okListener = buildClickListener(calendarActive, savedJourney, trackingJourney2, scheduler);
                    viewCallbacks.showConflictDialog(okListener, savedJourney, trackingJourney2);
                }else{
                    viewCallbacks.showJourneyEnded();
                }
            } else if ((trackingJourney == null || offer == null) || trackingJourney.getTrackingJourney() == null || trackingJourney.getTrackingJourney().getId()  == offer.getId()) {
                viewCallbacks.showNotAvailable();
                viewCallbacks.setTrackingSwitchChecked(true);
            } else {
                viewCallbacks.showMissingData();
            }

        }
    }

    /**
     * Loads the journey and offer from the intent ids, each defaulting to 0, and replaces the
     * presenter's fields. It then loads the offer's car-pool section and that section's booking.
     */
    private void handlePassengerStatusIntent(Intent intent){
        String message = intent.getStringExtra("message");
        String status = intent.getStringExtra("status");
        LoggerFactory.createLogger().info("JourneyPresenterImpl", "FLEXICOV => message status :" +message);
        int journeyid = intent.getIntExtra("journeyid", 0);
        journey = databaseManager.getJourneyById(journeyid);
        int journeyDetailedId = intent.getIntExtra("journeyDetailedId", 0);
        offer = databaseManager.getJourneyDetailedById(journeyDetailedId);
        JourneyLeg section = databaseManager.getJourneyDetailedSectionByMode(offer.getId(), "CAR_POOL");
        // When no booking is stored for the section, the booking manager creates one from the
        // section and the offer.
        TripBooking tripBooking = databaseManager.getBookingForSection(section.getJourneyId());
        if(tripBooking == null){
            tripBooking = bookingManager.createBooking(section, offer, false);
        }
        // The status extra must be present because equals is called on it. Only the exact value
        // passenger_status_ok goes through message matching; any other value stores 0 and stops
        // listening.
        if(status.equals("passenger_status_ok")){
            handlePassengerStatus(section, tripBooking, message);
        }else{
            resetStatus(section, message);
            updateSection(section, tripBooking);
        }
        // Read after saving: 3 schedules tracking, 0, 1 and 2 cancel the booking, 4 leaves both
        // untouched.
        int statut = section.getPassengerStatus();
        // Sends the updated offer to the details listener before tracking or cancellation starts.
        onStatusRefresh();
        if(statut == 3){
            scheduleTracking(section);
         }
        else if(statut == 2 ||  statut == 1 || statut == 0){
            cancelBooking(true);

        }
    }

    @Override
    public void showBookingPage() {
        // context is final and set in the constructor, so this only skips the launch when the
        // presenter was built with null.
        if ( this.context != null ) {
            CarpoolingLauncherFactory.createLauncher(CarpoolingPage.BOOKING_PAGE,context).launch();
        }
    }

    @Override
    public void onBookingStatus(BookingStatus status) {
        // Only an accepted demand with an offer present registers this receiver, once for each
        // action; other statuses are ignored.
        if(status.equals(BookingStatus.BOOKINGDEMAND_ACCEPTED) && offer != null){
            broadcastManager.registerReceiver(this, new IntentFilter("from_service_passenger_status"));
            broadcastManager.registerReceiver(this, new IntentFilter("from_booking_dialog_activity"));
            setBooking(true);
            bookingManager.startWaitingDriver(context, offer, databaseManager, journey);
        }
    }

    @Override
    public void startPassengerService(JourneyLeg section) {
        // Adds this presenter as a listener of the carpooling store before starting the profile
        // service. The service gets the section's journey id as "sectionId".
        AppMain.getCarpoolingStore().addListener(this);
        Intent intent = new Intent(context, ServiceProfilCarpooling.class);
        intent.putExtra("sectionId", section.getJourneyId());
        context.startService(intent);
    }

    /**
     * Clears the booked flag first. With delayedReset true, bookings reset after 3000 ms on the
     * calling thread's looper; with delayedReset false, at once.
     */
    @Override
    public void cancelBooking(boolean delayedReset) {
        setBooking(false);
        cancelBookingNotifications();
        if(delayedReset){
            Handler handler = new Handler();
            Runnable runnable = new DelayedRefresh(this);
            handler.postDelayed(runnable, 3000);
        }else{
            bookingManager.resetBookings();
        }
        // Notification 60 is cancelled on both paths.
        bookingManager.cancelNotification(context, 60);
        JourneyScheduler scheduler = new DefaultJourneyScheduler(context, databaseManager);
        // The journey notification is removed only when the scheduler reports the offer as current
        // or tracked. The journey is looked up by the offer's journey id.
        if(scheduler.isCurrentJourney(offer) || scheduler.isJourneyTracked(offer)){
            scheduler.removeNotification(databaseManager.getJourneyById(offer.getJourneyId()));
        }

    }

    @Override
    public boolean isOfferUnavailable(Offer offer) {
        // Unavailable when the offer is booked or its mode id is 9, 10 or 11. For example, an
        // unbooked offer with mode 10 gives true, and one with mode 3 gives false.
        int s = offer.getModeId();
        return offer.isBooked() || s == 9 || s == 10 || s ==11;

    }

    @Override
    public void showCheckStatusNotification() {
        bookingManager.showCheckStatusNotification(context, offer);
    }

    @Override
    public void onStatusRefresh() {
        // Passes the current offer field, which incoming intents may have replaced, not
        // necessarily the one given to the constructor.
        detailsListener.onDetails(offer);
    }

    /**
     * Public shortcut that clears booking notifications for this presenter's context.
     */
    public void cancelBookingNotifications(){
        bookingManager.cancelBookingNotifications(context);
    }
    /**
     * Stores booked as the offer's booked flag; clearing it also resets the car-pool section status
     * to 0. The offer is saved last in both cases.
     */
    public void setBooking(boolean booked){
        offer.setBooked(booked);
        if(!booked){
            JourneyLeg carpoolSection = databaseManager.getJourneyDetailedSectionByMode(offer.getId(), "CAR_POOL");
            carpoolSection.setPassengerStatus(0);
            databaseManager.updateJourneyDetailedSection(carpoolSection, carpoolSection.getJourneyId());
        }
        databaseManager.updateJourneyDetailed(offer, offer.getId());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches on the action string; getAction must not be null, since equals is called on
        // it. Any other action is ignored.
        if(intent != null){
            if(intent.getAction().equals("from_service_passenger_status")){
                handlePassengerStatusIntent(intent);
            }else if(intent.getAction().equals("from_booking_dialog_activity")){
                handleBookingDialog(intent);
            }else if(intent.getAction().equals("from_service_profil_carpooling")){
                handleProfilIntent(intent);
            }
        }
    }

}
