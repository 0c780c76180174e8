/*
 * Static helpers that keep tracking state in the app database from AppRegistry and show the
 * tracking notification. startTracking stops the other tracked journeys and wipes all tracking and
 * tracking-notification rows. It then marks the journey and offer as tracked and inserts a fresh
 * tracking row. stopTracking resets those flags and deletes the journey's rows.
 * confirmKeepTracking shows a dialog whose listeners either just close it or stop the current
 * journey and the service's tracking.
 */
package fr.ixsator.android_v3.tracking;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.journey.JourneyMapActivity;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.tool.NotificationAction;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.app.AppRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackingHelper {
    /**
     * Delegates to the database's tracked journey; a null here makes confirmKeepTracking show
     * nothing.
     */
    public static Journey2 getCurrentJourney() {
		DatabaseManager db = AppRegistry.main.getDatabase();
		return db.getTrackedJourney();
    }

    /**
     * Calls stopTracking(null, null) on every non-null tracked journey whose id differs from jid.
     * startTracking below passes -1, so only a journey with id -1 would be skipped.
     */
    public static void stopOtherJourneys(int jid) {
		DatabaseManager db = AppRegistry.main.getDatabase();
		List<Journey2> js = db.getTrackedJourneys();
		for (Journey2 j : js) {
		    if (j != null && j.getId() != jid)
			    j.stopTracking(null, null);
		} 
    }
    
    /**
     * Cancels notifications 40 and 30 through NotificationHelper; KeepTrackingClickListener calls
     * this after stopping a journey.
     */
    public static void configureNotifications(Context ctx) {
		NotificationHelper not = new NotificationHelper(ctx);
		not.cancelNotification(40);
		not.cancelNotification(30);
    }
    
	public static void notifyTrackingEnabled(Context ctx, Offer offer) {
		notifyTracking(ctx, offer, ctx.getString(StringRes.journeydetailed_activity_tracking_enabled_description), false, true);
	}

	public static void notifyTracking(Context context, Offer offer, String msg, boolean doOngoing, boolean doAutoCancel) {
		buildTrackingNotification(context, offer, msg, doOngoing, doAutoCancel, null);
	}

	/**
	 * Without overrideIntent, this builds an intent to the map screen or the detailed journey
	 * screen, chosen by a boolean resource. An override intent is used as given, with no extras
	 * added.
	 */
	@SuppressLint("NewApi")
	public static void buildTrackingNotification(Context context, Offer offer, String msg, boolean doOngoing, boolean doAutoCancel, Intent overrideIntent) {
		NotificationHelper not = new NotificationHelper(context);
		Intent intent = overrideIntent;
		if (intent == null) {
			if (context.getResources().getBoolean(BoolIds.specific_project_tracking_with_map_option) == true)
				intent = TransportTools.buildComponentIntent(context, JourneyMapActivity.class);
			else
				intent = new Intent(context, JourneyDetailedV2Activity.class);
			// REQUEST_CODE is always 20; journeydetailed_id is added only when there is an offer.
			Bundle extras = new Bundle();
			extras.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 20);
			if (offer != null)
				extras.putInt("journeydetailed_id", offer.getId());
			intent.putExtras(extras);
		}			
			
		String tickerText = context.getString(StringRes.journeydetailed_activity_tracking_enabled);
		String contentTitle = tickerText;
		NotificationAction[] actions = null;
		// Actions are built only while GPS is not lost; otherwise actions stays null. Stop opens
		// TrackingDialogActivity, and go-to reuses the content intent.
		if (!TransportTools.isGpsLost(null, false)) {
			Intent killActivity = new Intent(context, TrackingDialogActivity.class);
			actions = new NotificationAction[] {
				new NotificationAction(DrawableResources.tracking_stop, context.getString(StringRes.tracking_stop), PendingIntent.getActivity(context, -1, killActivity, PendingIntent.FLAG_CANCEL_CURRENT)),
				new NotificationAction(DrawableResources.tracking_go_to, context.getString(StringRes.tracking_go_to), PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_CANCEL_CURRENT))
			};
		}

		// SDK_INT above 15 means API 16 or later, where Notification.InboxStyle exists. Older
		// devices, a null offer, or an offer without a transport get the plain notification with
		// actions instead.
		if (android.os.Build.VERSION.SDK_INT > 15 && offer != null && offer.getTransport() != null) {
			Notification.InboxStyle n = new Notification.InboxStyle();
			Journey2 journey = offer.getTransport();
			SimpleDateFormat sdfDt = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());
			SimpleDateFormat sdfT = new SimpleDateFormat(context.getString(StringRes.time_format), Locale.getDefault());
			SimpleDateFormat sdfD = new SimpleDateFormat(context.getString(StringRes.date_format), Locale.getDefault());
			String start = context.getString(StringRes.datetime_layout_start);
			n.addLine(start + ": " + journey.getStartName() + " " + journey.getStartCityName());
			String end = context.getString(StringRes.datetime_layout_end);
			n.addLine(end + ": " + journey.getArrivalName() + " " + journey.getArrivalCityName());
			// Both dates are parsed before any line is added. If either parse fails, neither date
			// line appears and only the two place lines remain.
			try {
				Date aDate = sdfDt.parse(offer.getDepartureDate());
				Date aDate2 = sdfDt.parse(offer.getArrivalDate());
				start = context.getString(StringRes.tracking_datetime_layout_start_date);
				n.addLine(start + sdfD.format(aDate) + context.getString(StringRes.tracking_datetime_layout_at) + sdfT.format(aDate));
				end = context.getString(StringRes.tracking_datetime_layout_end_date);
				n.addLine(end + sdfD.format(aDate2) + context.getString(StringRes.tracking_datetime_layout_at) + sdfT.format(aDate2));
			} catch (ParseException pExc) { }
			
			not.showStyledNotification(intent, 20, 30, DrawableResources.notification_icon,
					DrawableResources.ic_launcher, tickerText, contentTitle, msg, System.currentTimeMillis(), doOngoing, doAutoCancel, Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR, actions, n);
		} else
			not.showActivityNotificationWithActions(intent, 20, 30, DrawableResources.notification_icon,
					DrawableResources.ic_launcher, tickerText, contentTitle, msg, System.currentTimeMillis(), doOngoing, doAutoCancel, Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR, actions);
	}
	
	/**
	 * Returns true once the dialog is shown, before the user answers; with no tracked journey it
	 * shows nothing and returns false.
	 */
	public static boolean confirmKeepTracking(Context ctx, final Runnable onConfirm, final Runnable onCancel) {
		boolean ret = false;
		final Journey2 journey = getCurrentJourney();
		if (journey != null) {
			ret = true;
			new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(StringRes.quit)
				.setMessage(StringRes.tracking_keep_enabled)
				.setPositiveButton(StringRes.yes,
					new ConfirmClickListener(onConfirm))
				.setNegativeButton(StringRes.no,
					new KeepTrackingClickListener(journey, ctx, onCancel)).show();
		}
		return ret;
	}

	/**
	 * Returns true only when the journey was saved as tracked and its legs are private-vehicle
	 * only, or span several journeys with a private-vehicle leg. A null journey or offer runs
	 * onFailure and returns false.
	 */
	public static boolean startTracking(Journey2 journey, Offer offer, Runnable onSuccess, Runnable onFailure) {
		boolean ret = false;
		if (journey != null && offer != null) {
			// -1 is passed as the id to keep, so every tracked journey with another id is stopped
			// before this one starts.
			stopOtherJourneys(-1);
			boolean success = true;
			DatabaseManager db = AppRegistry.main.getDatabase();
			db.deleteTrackings();
			db.deleteTrackingNotifications();
			// An id of 0 or less skips all writes and runs onFailure, although the wipes above
			// have already happened.
			if (journey.getId() > 0) {
				journey.setTracked(true);
				db.updateJourney(journey, journey.getId());
				offer.setTracked(true);
				db.updateJourneyDetailed(offer, offer.getId());
				
				// The tracking row keeps the offer's departure and arrival as first seen, with
				// ended set to false and an empty last-too-late value.
				Journey t = new Journey();
				t.setJourneyId(journey.getId());
				t.setJourneyDetailedId(offer.getId());
				t.setEnded(false);
				t.setInitialDeparture(offer.getDepartureDate());
				t.setInitialArrival(offer.getArrivalDate());
				t.setLastDepartureTooLate("");
				db.insertTracking(t);
				
				if (onSuccess != null)
					onSuccess.run();
			} else {
				success = false;
				if (onFailure != null)
					onFailure.run();
			}
			
			// The leg flags come from the offer's first section row, and updateFlags runs before
			// they are tested.
			Cursor cursor = AppRegistry.main.getDatabase().getJourneyDetailedSectionsCursorByJourney(offer.getId());
			cursor.moveToFirst();
			JourneyLeg j = AppRegistry.main.getDatabase().readTrackingNotification(cursor);
			j.updateFlags();
			cursor.close();
			if (success && (j.privateVehicleOnly || (!j.singleJourney && j.hasPrivateVehicleLeg)))
				ret = true;
		} else 
			if (onFailure != null)
				onFailure.run();
		return ret;
	}
	
	/**
	 * A null journey, or an id of 0 or less, runs onFailure and writes nothing.
	 */
	public static void stopTracking(Journey2 journey, Runnable onSuccess, Runnable onFailure) {
		if (journey == null) {
			if (onFailure != null)
				onFailure.run();
		} else {
			DatabaseManager db = AppRegistry.main.getDatabase();
			if (journey.getId() > 0) {
				// The offer is fetched before clearTrackingJourney, so its tracked flag can be
				// reset and saved first.
				Offer offer = journey.getTrackingJourney();
				if (offer != null) {
					offer.setTracked(false);
					db.updateJourneyDetailed(offer, offer.getId());
					journey.clearTrackingJourney();
				}
				journey.setTracked(false);
				journey.clearTrackingJourney();
				db.updateJourney(journey, journey.getId());
				// Only this journey's tracking rows are deleted, but every tracking notification
				// row goes.
				db.deleteTrackingForJourney(journey.getId());
				db.deleteTrackingNotifications();
			
				if (onSuccess != null)
					onSuccess.run();
			} else
				if (onFailure != null)
					onFailure.run();
		}
	}
	
	/**
	 * Returns null when there is no tracking row; otherwise it returns the journey whose id that
	 * row stores.
	 */
	public static Journey2 getLastTrackedJourney() {
		DatabaseManager db = AppRegistry.main.getDatabase();
		Journey t = db.getTrackingInitialDateJourney();
		Journey2 j = null;
		if (t != null) {
			int jid = t.getJourneyId();
			j = db.getJourneyById(jid);
		}
		return j;
	}
}
