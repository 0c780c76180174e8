/*
 * Implements JourneyScheduler on top of the app's DatabaseManager and Android system services,
 * tying one Journey2 and its chosen Offer to tracking. addNotification and removeNotification
 * write and delete Journey tracking rows. scheduleAlarm and cancelAlarm manage one AlarmManager
 * broadcast to ServiceReceiver at the offer's departure time. showNotification posts a notice that
 * opens the journey detail screen. The query methods read the stored tracking row or the stored
 * offer, and isJourneyTracked also checks the journey TrackingHelper reports as current.
 */
package fr.ixsator.android_v3.tracking.events;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.service.ServiceReceiver;
import fr.ixsator.android_v3.tool.NotificationAction;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DefaultJourneyScheduler implements JourneyScheduler {
    /**
     * Source of the AlarmManager, string resources and the component of every Intent built here.
     */
    private final Context context;
    /**
     * Holds both tracking rows (Journey) and detailed offers; every store call in this class goes
     * through it.
     */
    private final DatabaseManager journeyStore;

    public DefaultJourneyScheduler(Context context, DatabaseManager journeyStore) {
        this.context = context;
        this.journeyStore = journeyStore;
    }

    @Override
    public void removeNotification(Journey2 journey2) {
        // The tracking row is deleted, then any other tracking row of the journey (model Journey
        // is a Tracking row), even when none was found.
        Journey savedTracking = journeyStore.getTrackingForJourney(journey2.getId());

        if (savedTracking != null) {
            journeyStore.deleteTracking(savedTracking.getId());
        }

        journeyStore.deleteTrackingForJourney(journey2.getId());
    }

    @Override
    public void addNotification(Journey2 journey2, Offer offer) {
        // Builds a fresh tracking row: the journey id and offer id link it to both models, and the
        // offer's departure and arrival are recorded as the initial times.
        Journey journey = new Journey();

        journey.setJourneyId(journey2.getId());
        journey.setJourneyDetailedId(offer.getId());
        journey.setInitialDeparture(offer.getDepartureDate());
        journey.setInitialArrival(offer.getArrivalDate());
        // The three "last" markers start as empty strings rather than null.
        journey.setLastDepartureTooLate("");
        journey.setLastArrivalTooLate("");
        journey.setLastMissedConnection("");

        // A new row always starts neither ended nor pursued, whatever state an earlier row for the
        // same journey had.
        journey.setEnded(false);
        journey.setPursued(false);

        // Only inserts; any earlier row for the same journey is left for removeNotification to
        // delete.
        journeyStore.insertTracking(journey);
    }

    @Override
    public void cancelAlarm(Offer offer, int fragId, boolean computeParam) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, ServiceReceiver.class);
        serviceIntent.putExtra("service_type", 8);
        serviceIntent.putExtra("fragment_id", fragId);
        serviceIntent.putExtra("must_be_computed", computeParam);

        // offer may be null here, unlike in scheduleAlarm; the id extra is then simply left out.
        if (offer != null) {
            serviceIntent.putExtra("journey_detailed_id", offer.getId());
        }

        // Must match the broadcast PendingIntent created in scheduleAlarm
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, 0);
        // Extras are not part of PendingIntent matching, so the ServiceReceiver component and
        // request code 0 decide what is cancelled: the alarm set by scheduleAlarm goes away
        // whatever fragment id, flag or offer id it carried.
        alarmManager.cancel(alarmIntent);
    }

    @Override
    public void showNotification(Offer offer, Journey2 journey2) {
        // Date and time come from the same departure instant, formatted with two resource patterns
        // in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(StringRes.date_format), Locale.getDefault());
        String dateAsString = dateFormat.format(offer.parseDepartureDate());
        SimpleDateFormat timeFormat = new SimpleDateFormat(context.getResources().getString(StringRes.time_format), Locale.getDefault());
        String timeAsString = timeFormat.format(offer.parseDepartureDate());

        String messageStart = context.getResources().getString(StringRes.tracking_scheduled_from);
        String messageTo = context.getResources().getString(StringRes.tracking_scheduled_to);
        String messageScheduled = context.getResources().getString(StringRes.tracking_scheduled_scheduled);
        String messageAt = context.getResources().getString(StringRes.tracking_scheduled_at);
        // The text reads: from-text, start name, to-text, arrival name, scheduled-text, date,
        // at-text, time; no spaces are added, so any spacing must come from the resource strings.
        String textMessage = new StringBuilder(String.valueOf(messageStart)).append(journey2.getStartName()).append(messageTo).append(journey2.getArrivalName()).append(messageScheduled).append(dateAsString).append(messageAt).append(timeAsString).toString();
        NotificationHelper notificationHelper = new NotificationHelper(context);
        Intent journeyIntent = new Intent(context, JourneyDetailedV2Activity.class);
        Bundle extra = new Bundle();
        // Same extras as JourneyDetailsClickListener builds, so a tap on the notification and a
        // click start JourneyDetailedV2Activity with identical data.
        extra.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 20);

        if (offer != null) {
            extra.putInt("journeydetailed_id", offer.getId());
        }

        journeyIntent.putExtras(extra);
        // The single action opens the same detail intent. Request code -1 with FLAG_CANCEL_CURRENT
        // cancels any earlier PendingIntent for that component and code, so the button carries
        // this call's offer id rather than an old one.
        NotificationAction[] actions = new NotificationAction[]{new NotificationAction(DrawableResources.tracking_go_to, context.getString(StringRes.tracking_go_to), PendingIntent.getActivity(this.context, -1, journeyIntent, PendingIntent.FLAG_CANCEL_CURRENT))};
        notificationHelper.showActivityNotificationWithActions(journeyIntent, 20, 30, DrawableResources.notification_icon, DrawableResources.ic_launcher, textMessage, context.getResources().getString(StringRes.home_activity_title), textMessage, System.currentTimeMillis(), false, false, 17, actions);
    }

    @Override
    public void scheduleAlarm(Offer offer, boolean computeParam, int fragId) {
        // offer must be non-null: its id and departure date are read unconditionally.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, ServiceReceiver.class);
        serviceIntent.putExtra("service_type", 8);
        serviceIntent.putExtra("fragment_id", fragId);
        serviceIntent.putExtra("must_be_computed", computeParam);
        serviceIntent.putExtra("journey_detailed_id", offer.getId());
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
        // AlarmManager.set replaces any alarm already set for it. At most one such alarm exists,
        // and the newest call's offer, flag and fragment win.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at the wall-clock departure instant and wakes the device; a departure
        // already in the past makes the alarm fire right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, offer.parseDepartureDate().getTime(), alarmIntent);
    }

    @Override
    public boolean hasCurrentJourney() {
        // Any row returned by getTrackingInitialDateJourney counts; its contents are not checked.
        Journey currentTracking = journeyStore.getTrackingInitialDateJourney();
        return currentTracking != null;
    }

    @Override
    public boolean isCurrentJourney(Offer offer) {
        // A null offer, no stored row, or a row for another offer id all give false.
        if (offer != null) {
            Journey currentTracking = journeyStore.getTrackingInitialDateJourney();
            if (currentTracking != null && (currentTracking.getJourneyDetailedId() == offer.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isJourneyTracked(Offer offer) {
        boolean isJourneyTracked = false;

        if (offer != null) {
            // The stored copy is read by id, so the tracked flag comes from the database, not from
            // the passed offer; an id missing from the store gives false.
            Offer storedOffer = journeyStore.getJourneyDetailedById(offer.getId());
            if (storedOffer != null) {
                Journey2 currentJourney = TrackingHelper.getCurrentJourney();
                // The tracking journey held by TrackingHelper is compared with the stored offer
                // through TransportTools.isSameJourney; only a match turns a stored false into
                // true.
                if ((currentJourney != null) && (currentJourney.getTrackingJourney() != null) && (TransportTools.isSameJourney(currentJourney.getTrackingJourney(), storedOffer))) {
                    // The journey being tracked always counts as tracked. Only the loaded copy is
                    // changed.
                    storedOffer.setTracked(true);
                }
                isJourneyTracked = storedOffer.isTracked();
            }
        }

        return isJourneyTracked;
    }
}
