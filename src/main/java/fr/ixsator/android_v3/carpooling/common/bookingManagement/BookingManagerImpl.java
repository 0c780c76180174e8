/*
 * Implements BookingManager using AppRegistry.main's DatabaseManager, NotificationHelper and
 * ServiceMain. Bookings are built from a journey leg and an offer, then inserted, updated or all
 * deleted through the database. showStatusNotification chooses a notification by status: refused
 * opens HomeActivity, waiting shows plain text, and every other status goes to
 * showBookingResultNotification, which fills content only for confirmed or cancelled. The
 * check-status notification opens BookingDialogActivity. startWaitingDriver hands an intent for
 * WaitingDriverService to ServiceMain.
 */
package fr.ixsator.android_v3.carpooling.common.bookingManagement;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.booking.BookingStatus;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.tool.NotificationAction;
import fr.ixsator.android_v3.tool.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BookingManagerImpl implements BookingManager {

	/**
	 * Confirmed uses notification id 60 with the booking_good_result ticker. Cancelled uses id 80
	 * with the leg's passenger status message as ticker. Both show the passenger status message as
	 * text. Both open JourneyDetailedV2Activity with request code 250, and pass journeydetailed_id
	 * only when the offer is non-null.
	 */
	private void showBookingResultNotification(Context context,
			BookingStatus status, Offer journeyDetailled, JourneyLeg section) {

		String ticker = "";
		String text = "";
		Intent intent = null;

		int notificationId = 0;

		NotificationAction[] actions = null;

		// status must be non-null because equals is called on it, and section is dereferenced in
		// both branches.
		if (status.equals(BookingStatus.BOOKING_CONFIRMED)) {
			ticker = context.getResources().getString(
					StringRes.booking_good_result);
			notificationId = 60;
			text = section.getPassengerStatusMessage();

			intent = new Intent(context, JourneyDetailedV2Activity.class);

			Bundle intentGroupBundle = new Bundle();

			intentGroupBundle.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 250);
			if (journeyDetailled != null) {
				intentGroupBundle.putInt("journeydetailed_id",
						journeyDetailled.getId());
			}
			intent.putExtras(intentGroupBundle);

			actions = new NotificationAction[1];
			actions[0] = new NotificationAction(
					DrawableResources.tracking_go_to,
				context.getString(StringRes.Ok),
					PendingIntent.getActivity(context, -1, intent,
							Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (status.equals(BookingStatus.BOOKING_CANCELLED)) {

			ticker = section.getPassengerStatusMessage();
			notificationId = 80;

			text = section.getPassengerStatusMessage();

			intent = new Intent(context, JourneyDetailedV2Activity.class);

			Bundle intentGroupBundle = new Bundle();

			intentGroupBundle.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 250);
			if (journeyDetailled != null) {
				intentGroupBundle.putInt("journeydetailed_id",
						journeyDetailled.getId());
			}
			intent.putExtras(intentGroupBundle);

			actions = new NotificationAction[1];
			actions[0] = new NotificationAction(
					DrawableResources.tracking_go_to,
					context.getString(StringRes.Ok),
					PendingIntent.getActivity(context, -1, intent,
							Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		// The title is always home_activity_title. Request code 250 matches the REQUEST_CODE extra
		// put in the bundle above.
		new NotificationHelper(context).showActivityNotificationWithActions(
				intent, 250, notificationId,
				DrawableResources.notification_icon,
				DrawableResources.ic_launcher, ticker, context.getResources()
						.getString(StringRes.home_activity_title), text,
				System.currentTimeMillis(), false, true,
				Notification.FLAG_AUTO_CANCEL, actions);
	}

	/**
	 * Copies the leg's course code, ids, stop ids and dates, plus the offer's departure date, into
	 * a new TripBooking. It then inserts the booking and stores the returned row id on it.
	 */
	@Override
	public TripBooking createBooking(JourneyLeg section, Offer journeyDetailled,
			boolean confirmed) {
		TripBooking booking = null;

		if (section != null && journeyDetailled != null) {

			booking = new TripBooking();

			booking.setTripId(section.getCourseCode());
			booking.setJourneyDetailedSectionId(section.getJourneyId());
			booking.setDepartureStopId(section.getOptistopDepartureId());
			// The arrival stop comes from getOptistopArrivalId and the driver name from
			// getTransportId.
			booking.setArrivalStopId(section.getOptistopArrivalId());
			booking.setDriverName(section.getTransportId());
			booking.setDepartureDatetime(section.getStartDate());
			booking.setArrivalDatetime(section.getEndDate());
			booking.setJourneyDetailedDepartureDate(journeyDetailled
					.getDepartureDate());
			booking.setBookingConfirmed(confirmed);

			// insertBooking returns a long, and the cast keeps only its low 32 bits, so a row id
			// above Integer.MAX_VALUE would wrap.
			booking.setId((int) AppRegistry.main.getDatabase().insertBooking(booking));

		}

		return booking;
	}

	/**
	 * Removes every stored booking through the shared database.
	 */
	@Override
	public void resetBookings() {
		DatabaseManager databaseManager = AppRegistry.main
				.getDatabase();
		databaseManager.deleteBookings();
	}

	@Override
	public void cancelBookingNotifications(Context context) {
		ServiceMain.cancelWaitingDriver();
		cancelNotification(context, 50);
	}

	@Override
	public void cancelNotification(Context context, int id) {
		new NotificationHelper(context).cancelNotification(id);
	}
	
	@Override
	public void showStatusNotification(Context context, BookingStatus status,
			Journey2 journey, Offer journeydetailed, JourneyLeg section) {
		// Refused uses request code 20 and notification id 70. booking_bad_result fills both title
		// slots, and the passenger status message goes in the slot after them.
		if (status.equals(BookingStatus.BOOKING_REFUSED)) {
			String text = section.getPassengerStatusMessage();
			// DEFAULT ACTIVITY notification

			String ticker = text;

			NotificationHelper notif = new NotificationHelper(context);
			String title = context.getResources().getString(
					StringRes.booking_bad_result);

			Intent intent = new Intent(context, HomeActivity.class);

			Bundle bundle = new Bundle();

			bundle.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 250);

			if (journey != null) {
				bundle.putInt("journeybookedid", journey.getId());
			}

			// The extras go in as one nested Bundle under infobunbleBooking, not as top-level
			// extras, so a reader must fetch that bundle first. journeybookedid is present only
			// when journey is non-null.
			intent.putExtra("infobunbleBooking", bundle);

			Intent intentCheckFavorites = new Intent(context,
					HomeActivity.class);

			NotificationAction[] actions = new NotificationAction[1];
			actions[0] = new NotificationAction(
					DrawableResources.tracking_go_to,
					context.getString(StringRes.Ok),
					PendingIntent.getActivity(context, -1, intent,
							Intent.FLAG_ACTIVITY_NEW_TASK));

			notif.showActivityNotification(intent, 20, 70,
					DrawableResources.notification_icon,
					DrawableResources.ic_launcher, title, title, ticker,
					System.currentTimeMillis(), false);

			// end default activity notification
		} else if (status.equals(BookingStatus.BOOKING_WAITING)) {
			String ticker = "";
			String title = "";
			String text = "";

			String formattedDate = "";
			String formattedTime = "";

			SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(StringRes.date_format), Locale.getDefault());
			formattedDate = format.format(journeydetailed.parseDepartureDate());
			format = new SimpleDateFormat(context.getResources().getString(StringRes.time_format), Locale.getDefault());
			formattedTime = format.format(journeydetailed.parseDepartureDate());

			ticker = context
					.getResources()
					.getString(StringRes.booking_notification_ticker)
					+ " " + section.getTransportId();
			title = context.getResources().getString(
					StringRes.booking_notification_title);
			// The text is built in this order: booking_notification_text, tracking_scheduled_from,
			// the start name, tracking_scheduled_to, the arrival name,
			// tracking_scheduled_scheduled, the date, tracking_scheduled_at, then the time.
			text = context.getResources().getString(
					StringRes.booking_notification_text)
					+ context.getResources().getString(
							StringRes.tracking_scheduled_from)
					+ journey.getStartName()
					+ context.getResources().getString(
							StringRes.tracking_scheduled_to)
					+ journey.getArrivalName()
					+ context.getResources().getString(
							StringRes.tracking_scheduled_scheduled)
					+ formattedDate
					+ context.getResources().getString(StringRes.tracking_scheduled_at) + formattedTime;

			NotificationHelper notif = new NotificationHelper(context);

			notif.showNotification(DrawableResources.notification_icon,
					DrawableResources.ic_launcher, ticker, title, text,
					System.currentTimeMillis());

		} else {
			// Statuses such as BOOKINGDEMAND_ACCEPTED also land here, but only confirmed and
			// cancelled get content in that method.
			showBookingResultNotification(context, status, journeydetailed, section);
		}
	}

	/**
	 * Shows a notification that cannot be cleared (id 90, request code 40). Tapping it opens the
	 * booking confirm dialog, and its action opens the journey detail.
	 */
	@Override
	public void showCheckStatusNotification(final Context context, Offer offer) {
		String formattedDate;
		String formattedTime;

		SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(StringRes.date_format), Locale.getDefault());
		formattedDate = format.format(offer.parseDepartureDate());
		format = new SimpleDateFormat(context.getResources().getString(StringRes.time_format), Locale.getDefault());
		formattedTime = format.format(offer.parseDepartureDate());

		String text = context.getResources().getString(
				StringRes.booking_check_status_text);

		NotificationHelper notif = new NotificationHelper(
				context);

		Intent intent1 = new Intent(context, JourneyDetailedV2Activity.class);
		Intent intent2 = new Intent(context, BookingDialogActivity.class);

		// One bundle with request code 40 feeds both intents. BookingDialogActivity reads
		// journeydetailed_id from it and falls back to 0 when the offer gave none.
		Bundle bundle = new Bundle();
		bundle.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 40);
		if (offer != null) {
			bundle.putInt("journeydetailed_id", offer.getId());
		}
		intent1.putExtras(bundle);
		intent2.putExtras(bundle);

		NotificationAction[] actions = new NotificationAction[1];
		actions[0] = new NotificationAction(
				DrawableResources.tracking_go_to,context.getString(StringRes.booking_check_status_btn),
				PendingIntent.getActivity(context, -1, intent1,
						Intent.FLAG_ACTIVITY_NEW_TASK));

		notif.showActivityNotificationWithActions(intent2, 40,
				90, DrawableResources.notification_icon,
				DrawableResources.ic_launcher, text, context
				.getResources().getString(StringRes.home_activity_title), text,
				System.currentTimeMillis(), true, false, Notification.FLAG_NO_CLEAR, actions);
	}

	/**
	 * WaitingDriverService reads journeyid and journeyDetailedId with a default of 0, and does no
	 * status request when journeyDetailedId is 0.
	 */
	@Override
	public void startWaitingDriver(Context context, Offer offer,
			DatabaseManager dataStore, Journey2 journey) {

		Intent intent = new Intent(AppRegistry.main.context, WaitingDriverService.class);
		intent.putExtra("journeyid", journey.getId());
		intent.putExtra("journeyDetailedId", offer.getId());

		LoggerFactory.createNullLogger().log("BookingManagerImpl", "je suis dans booking manager");

		ServiceMain.scheduleWaitingDriver(intent);

	}

	/**
	 * Writes through the same AppRegistry.main database that createBooking inserts into.
	 */
	@Override
	public void updateBooking(TripBooking section) {
		DatabaseManager databaseManager = AppRegistry.main.getDatabase();
		databaseManager.updateBooking(section);
	}

}
