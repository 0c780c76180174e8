/*
 * Posts system notifications through NotificationManager and raises tracking alerts for a journey
 * offer. The show methods build a notification from icon resources, texts and a PendingIntent,
 * with the simpler ones funnelling into showStyledNotification. The notify methods put a problem
 * type, message and recalculation mode into a Bundle, open TrackingAlertDialogActivity over the
 * current top activity when there is one, and post a tracking notification carrying the same
 * extras. Parking alerts may instead go to a remote tracking channel through the registry's
 * ResultCallback.
 */
package fr.ixsator.android_v3.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.MiscResourceIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Notification2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.NotificationType;
import fr.ixsator.android_v3.tracking.TrackingAlertDialogActivity;
import fr.ixsator.android_v3.tracking.TrackingHelper;

public class NotificationHelper {

	private Context context;
	/**
	 * Obtained once in the constructor from the context given there.
	 */
	private NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void cancelNotification(int id) {
		this.notificationManager.cancel(id);
	}
	
	public void showNotification(int smallIconId, int largeIconId, String procrain, String contentTitle, String contentText,
			long when) {
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
		Drawable icon = this.context.getResources().getDrawable(largeIconId);
		// The cast requires the large icon resource to be a bitmap drawable; any other drawable
		// type raises ClassCastException.
		Bitmap largeIcon = ((BitmapDrawable) icon).getBitmap();
		Notification notif = new Notification.Builder(this.context).setWhen(when).setTicker(procrain).setContentTitle(contentTitle)
				.setContentText(contentText).setSmallIcon(smallIconId).setLargeIcon(largeIcon).setContentIntent(pendingIntent)
				.getNotification();
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		// Posts under id 1 on every call, so each call replaces the notification from the previous
		// one.
		this.notificationManager.notify(1, notif);

	}

	public void showCompatNotification(int smallIconId, int largeIconId, String procrain, String contentTitle, String contentText,
			long when, int notifId, boolean clearTraffic, boolean sound, boolean vibrate) {
		Drawable icon = this.context.getResources().getDrawable(largeIconId);
		Bitmap largeIcon = ((BitmapDrawable) icon).getBitmap();
		android.support.v4.app.NotificationCompat.InboxStyle style = new android.support.v4.app.NotificationCompat.InboxStyle();
		style.setBigContentTitle(contentTitle);
		style.addLine(contentText);
		Notification notif = new NotificationCompat.Builder(this.context).setWhen(when).setTicker(procrain).setContentTitle(contentTitle).setContentText(contentText)
				.setStyle(style).setSmallIcon(smallIconId).setLargeIcon(largeIcon).build();
		// When neither sound nor vibrate is set, defaults is left as the builder produced it.
		if(sound && vibrate)
			notif.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		else if(sound && (!vibrate))
			notif.defaults = Notification.DEFAULT_SOUND;
		else if((!sound) && vibrate)
			notif.defaults = Notification.DEFAULT_VIBRATE;
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		// Cancelling first removes a notification already shown with this id before the new one is
		// posted under the same id.
		if(clearTraffic)
			this.notificationManager.cancel(notifId);
		this.notificationManager.notify(notifId, notif);
	}
	
	public void showActivityNotification(Intent intent, int requestCode, int notifId, int smallIconId, int largeIconId,
			String ticker, String title, String text, long timestamp, boolean noClear) {
		// noClear is forwarded into the playSound position, vibration is off, and FLAG_AUTO_CANCEL
		// dismisses the notification when tapped.
		showActivityNotificationWithFlags(intent, requestCode, notifId, smallIconId, largeIconId, ticker, title, text, timestamp, noClear, Notification.FLAG_AUTO_CANCEL);
	}

	public void showActivityNotificationWithFlags(Intent intent, int requestCode, int notifId, int smallIconId, int largeIconId,
			String ticker, String title, String text, long timestamp, boolean noClear, int flags) {
		// Positionally noClear again becomes playSound; no actions and no inbox style are passed.
		showStyledNotification(intent, requestCode, notifId, smallIconId, largeIconId, ticker, title, text, timestamp, noClear, false, flags, null, null);
	}

	
	public void showActivityNotificationWithActions(Intent intent, int requestCode, int notifId, int smallIconId, int largeIconId,
			String ticker, String title, String text, long timestamp, boolean playSound, boolean playVibration, int flags, NotificationAction[] actions)
	{
		showStyledNotification(intent, requestCode, notifId, smallIconId, largeIconId, ticker, title, text, timestamp, playSound, playVibration, flags, actions, null);
	}

	/**
	 * Builds and posts one notification under notificationId whose tap opens intent.
	 * FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same requestCode and matching
	 * intent take the new extras. Above API 15 it adds action buttons and a big-text style, and
	 * posts with the given flags plus FLAG_SHOW_LIGHTS, cleared defaults and maximum priority; on
	 * API 15 and below it uses the given flags with default vibration.
	 */
	@SuppressLint("NewApi")
	public void showStyledNotification(Intent intent, int requestCode, int notificationId, int smallIconId, int largeIconId,
			String ticker, String title, String text, long timestamp,
			boolean playSound, boolean playVibration, int flags,
			NotificationAction[] actions, Notification.InboxStyle inboxStyle
	) {
		
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		final int DELAY_MILLI = 1000;
				
		Drawable icon = this.context.getResources().getDrawable(largeIconId);
		Bitmap largeIcon = ((BitmapDrawable) icon).getBitmap();

		Notification.Builder builder = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			builder = new Notification.Builder(this.context).setWhen(timestamp).setTicker(ticker).setContentTitle(title)
					.setContentText(text).setSmallIcon(smallIconId).setLargeIcon(largeIcon).setContentIntent(pendingIntent);
		}
		else {
			builder = new Notification.Builder(this.context).setWhen(timestamp).setTicker(ticker).setContentTitle(title)
					.setContentText(text).setSmallIcon(smallIconId).setLargeIcon(largeIcon).setContentIntent(pendingIntent);
		}
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			if (actions != null){
				// More than three actions throw IllegalArgumentException before anything is
				// posted, and only on the newer branch; the older branch adds no actions at all.
				if (actions.length > 3)
					throw new IllegalArgumentException("A notification displays up to 3 actions not more");
				for (NotificationAction action : actions)
					builder.addAction(action.icon, action.title, action.actionIntent);
			}
			if (inboxStyle != null)
				builder.setStyle(inboxStyle);
		}
		
		if (playSound)
			builder.setSound(Uri.parse("android.resource://" + this.context.getPackageName() + "/" + MiscResourceIds.notification_sound));
		if (playVibration)
			builder.setVibrate(new long[] { 0, DELAY_MILLI, DELAY_MILLI });
		
		Notification notification = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// The big-text style is attached to builder and its build() produces the notification,
			// so the full text can expand beyond one line.
			final Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder).bigText(text);
			notification = bigTextStyle.build();
			builder.setLights(this.context.getResources().getColor(ColorResources.app), DELAY_MILLI * 3, DELAY_MILLI * 3);
			// Assignment replaces any flags set by the builder before FLAG_SHOW_LIGHTS is added;
			// for example FLAG_AUTO_CANCEL from showActivityNotification becomes FLAG_AUTO_CANCEL
			// | FLAG_SHOW_LIGHTS.
			notification.flags = flags;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// Zero defaults means no default sound, vibration or lights are mixed in; only what
			// was set on the builder applies.
			notification.defaults = 0;
			notification.priority = Notification.PRIORITY_MAX;
			notificationManager.notify(notificationId, notification);
			
		}
		else{
			notification = builder.getNotification();
			// On old platforms default vibration is applied and the passed flags replace the
			// builder's, with no lights flag added.
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.flags = flags;
			this.notificationManager.notify(notificationId, notification);
		}
	
	}
	
	/**
	 * Remote tracking is used only when the offer is remotely tracked and the websocket is
	 * connected. Otherwise the alert is shown locally. The problem type and offer mode id are passed
	 * to the dialog as extras.
	 */
	public void notifyParkingAvailability(JourneyLeg step, Parking parking, int offerIndex) {
		ResultCallback resultCallback = AppRegistry.getProvider();
		Intent intent = new Intent(this.context, TrackingAlertDialogActivity.class);
		Bundle b = new Bundle();
		Offer offer = AppRegistry.main.getDatabase().getJourneyDetailedById(offerIndex);
		// The localized pattern receives the parking name, then free lots and total lots as
		// Integer arguments.
		String message = String.format(this.context.getString(StringRes.tracking_freelots_avaibility_parking), 
				parking.getName(), Integer.valueOf(parking.getFreeLots()), Integer.valueOf(parking.getTotalLots()));	
		// Problem type 11 is used for parking alerts here; the bike station and road disruption
		// alerts use 12 and 13.
		int problemType = 11;
		int recalculateMode = offer.getModeId();
		Activity currentActivity = AppRegistry.main.getTopActivity();	
		
		b.putInt(TrackingAlertDialogActivity.PROBLEM_TYPE_EXTRA, problemType);
		b.putString(TrackingAlertDialogActivity.PROBLEM_DESCRIPTION_EXTRA, message);
		b.putInt(TrackingAlertDialogActivity.RECALCULATE_MODE_EXTRA, recalculateMode);
		if (TransportTools.isVedecomTracked(offer) && TransportTools.isWebsocketConnected()) { // Cas du tracking distant
			Notification2 trackNotification = new Notification2();
			Journey j = AppRegistry.main.getDatabase().getTrackingForJourney(offer.getJourneyId()); 
			// The remote notification is sent only when a tracking journey exists for the offer's
			// journey id; otherwise this call shows nothing.
			if (j != null) {
				trackNotification.setTrackingId(j.getId());
				trackNotification.setDelay(0L);
				trackNotification.setMessage(message);
				trackNotification.setNotificationType("Information");
				resultCallback.deliver(trackNotification);	
			}
		}
		else { // Cas du tracking local 
			if (currentActivity != null) {
				// With an activity on top, the dialog opens at once with FLAG_ACTIVITY_NEW_TASK
				// through ActivityStarter, which also applies a slide transition; the notification
				// below is posted in either case.
				ActivityStarter.startActivity(currentActivity, TrackingAlertDialogActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, b);
			}
			// The same Bundle feeds the notification's intent, so tapping it opens the dialog with
			// the same problem type, message and mode.
			intent.putExtras(b);
			TrackingHelper.buildTrackingNotification(this.context,offer,message,false,true,intent);	
		}
	}
	
	public void notifyBikeStationAlert(JourneyLeg step, BikeStation station, int offerIndex, boolean alertBikes) {
		Intent intent = new Intent(this.context, TrackingAlertDialogActivity.class);
		Bundle b = new Bundle();
		Offer offer = AppRegistry.main.getDatabase().getJourneyDetailedById(offerIndex);
		
		String message = "";
		// alertBikes reports the count of taken lots; otherwise the count of free lots is
		// reported.
		if (alertBikes) {
			message = "Attention la station de vélo " +station.getName()+ " ne contient plus que " + station.getTakenLots() + " vélos.";
		}
		else {
			message = "Attention la station de vélo " +station.getName()+ " ne contient plus que " + station.getFreeLots() + " places libres.";
		}
		
		// Same flow as the local parking branch, with type 12 and no remote path.
		int problemType = 12;
		int recalculateMode = offer.getModeId();
		Activity currentActivity = AppRegistry.main.getTopActivity();	
		
		b.putInt(TrackingAlertDialogActivity.PROBLEM_TYPE_EXTRA, problemType);
		b.putString(TrackingAlertDialogActivity.PROBLEM_DESCRIPTION_EXTRA, message);
		b.putInt(TrackingAlertDialogActivity.RECALCULATE_MODE_EXTRA, recalculateMode);
		if (currentActivity != null) {
			ActivityStarter.startActivity(currentActivity, TrackingAlertDialogActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, b);
		}
		intent.putExtras(b);
		TrackingHelper.buildTrackingNotification(this.context,offer,message,false,true,intent);
	}
	
	public void notifyRemainingMinutes(NotificationType notification, int minutes, Offer o) {
		Intent intent = new Intent(this.context, TrackingAlertDialogActivity.class);
		Bundle b = new Bundle();
		
		// The problem type comes from the notification type's priority rather than from a fixed
		// number.
		int problemType = notification.getPriority();
		// Example: a localized text T, minutes 5 and the localized unit U give "T 5 U".
		String message = this.context.getString(notification.getMessage()) + " " + minutes + " " + this.context.getString(StringRes.minutes);
		int recalculateMode = o.getModeId();
		Activity currentActivity = AppRegistry.main.getTopActivity();
			
		b.putInt(TrackingAlertDialogActivity.PROBLEM_TYPE_EXTRA, problemType);
		b.putString(TrackingAlertDialogActivity.PROBLEM_DESCRIPTION_EXTRA, message);
		b.putInt(TrackingAlertDialogActivity.RECALCULATE_MODE_EXTRA, recalculateMode);
		if (currentActivity != null) {
			ActivityStarter.startActivity(currentActivity, TrackingAlertDialogActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, b);
		}
		intent.putExtras(b);
		TrackingHelper.buildTrackingNotification(this.context,o,message,false,true,intent);
	}
	
	public void notifyRoadDisruption(String disruptionMessage, Offer offer) {
		String message = "";
		Intent intent = new Intent(context, TrackingAlertDialogActivity.class);
		Bundle b = new Bundle();
		
		// A null disruption message leaves the description empty rather than showing the localized
		// prefix alone.
		if (disruptionMessage != null) {
			message = this.context.getString(StringRes.tracking_road_disruption_detected_message) + " " + disruptionMessage;
		}
		
		int problemType = 13;
		int recalculateMode = offer.getModeId();
		Activity currentActivity = AppRegistry.main.getTopActivity();

		b.putInt(TrackingAlertDialogActivity.PROBLEM_TYPE_EXTRA, problemType);
		b.putString(TrackingAlertDialogActivity.PROBLEM_DESCRIPTION_EXTRA, message);
		b.putInt(TrackingAlertDialogActivity.RECALCULATE_MODE_EXTRA, recalculateMode);
		if (currentActivity != null) {
			ActivityStarter.startActivity(currentActivity, TrackingAlertDialogActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, b);
		}
		intent.putExtras(b);
		TrackingHelper.buildTrackingNotification(this.context,offer,message,false,true,intent);
	}
	
	
}
