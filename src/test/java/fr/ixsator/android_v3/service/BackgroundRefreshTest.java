/*
 * Checks the app's background refresh end to end: after boot and install, a favourite line is
 * stored and the network is reported up. The scheduled feed alarms are then fired by hand, so the
 * started services import the feeds into the database and post line notifications. Each test reads
 * the results through the database and the shadow notification manager, and polls with
 * AppDriver.waitFor because the imports finish asynchronously. The helpers must run in order:
 * refresh sends the network broadcast before it counts alarms, and fireAlarms fires only what is
 * scheduled at that moment.
 */
package fr.ixsator.android_v3.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import android.app.Activity;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.journey.disruption.DisruptionActivity;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.LineInfo;

@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {

	@Before
	public void up() throws Exception {
		AppDriver.boot();
		AppDriver.installed("user@example.fr");
		// Setup fails at once unless ServiceMain.running turns true within the 5000 timeout,
		// rather than each test timing out later.
		assertTrue(AppDriver.waitFor(() -> ServiceMain.running, 5000));
	}

	@After
	public void down() {
		standin.StandInServer.stop();
	}

	/** The network comes up (or goes down) as the system tells it. */
	private static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi NetworkInfo, or null for no active network, only changes what
		// ConnectivityManager reports; the CONNECTIVITY_ACTION broadcast below is what lets the
		// app's receivers notice the change.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Fires every scheduled alarm as the system would, then lets the started services work. */
	private static void fireAlarms() throws Exception {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			// Each alarm's PendingIntent is sent directly, so the feeds run now instead of at
			// their trigger times.
			alarm.operation.send();
		}
		AppDriver.runStartedServices();
	}

	/** The notification of a disruption on the favourite line T1, if shown. */
	private static Notification lineNotification(NotificationManager nm) {
		return lineNotification(nm, "Gare Centrale - Parc Nord");
	}

	/** The notification of a disruption on the favourite line of that name, if shown. */
	private static Notification lineNotification(NotificationManager nm, String line) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// Matches on a title substring and returns the first hit; String.valueOf turns a
			// missing title into "null", so that notification is skipped rather than throwing.
			if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(line)) {
				return n;
			}
		}
		return null;
	}

	private final DatabaseManager db() {
		return AppRegistry.main.getDatabase();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** With T1 a favourite line, the network comes up and the feed alarms go off once. */
	private void refresh() throws Exception {
		// Line id 10 is stored as a favourite before the network comes up, so the refresh can
		// match disruptions against it; tests that need more favourites insert them before calling
		// this.
		db().insertFavoriteLine(new LineInfo(10, "Gare Centrale - Parc Nord", "T1"));
		network(true);
		AppDriver.run(200);
		// Exactly five alarms must be scheduled once the network is up; any other count fails here
		// before any feed is fired.
		assertEquals(5, alarms().size());
		fireAlarms();
	}

	@Test
	public void feedsImportedAndFavouriteLineDisruptionNotified() throws Exception {
		final DatabaseManager db = db();
		final NotificationManager nm = notifications();
		refresh();
		// The wait result is not asserted, so when the 20000 timeout runs out, the assertions
		// below report which of the four conditions failed.
		AppDriver.waitFor(() -> lineNotification(nm) != null && !db.getDisruptionEventsExcludingTypes(null).isEmpty()
				&& !db.getParkingAvailabilities().isEmpty() && db.findBikeStation(901).getDescription() != null, 20000);
		assertEquals("OPEN", db.findBikeStation(901).getDescription());
		assertFalse(db.getParkingAvailabilities().isEmpty());
		assertFalse(db.getDisruptionLinesForLine(10).isEmpty());
		assertFalse(db.getDisruptionEventsExcludingTypes(null).isEmpty());
		assertNotNull(lineNotification(nm));
	}

	/** A disruption is notified once; its "stop notify" action takes the line off the favourites. */
	@Test
	public void lineNotifiedOnceAndStopNotifyActionDropsFavourite() throws Exception {
		final DatabaseManager db = db();
		final NotificationManager nm = notifications();
		refresh();
		assertTrue(AppDriver.waitFor(() -> lineNotification(nm) != null, 20000));
		Notification notification = lineNotification(nm);
		// Clearing every notification lets the later assertNull prove that the same disruption is
		// not notified a second time.
		nm.cancelAll();
		ContactDetails recorded = db.getRecordedTime();
		// Moves the stored disruption time back by 86400000 ms (one day), formatted with the app's
		// date and time patterns joined by " : ", so a finished refresh shows up as a changed
		// value.
		recorded.setDisruptionAvailabilityTime(new java.text.SimpleDateFormat(AppDriver.app().getString(StringRes.date_format) + " : "
				+ AppDriver.app().getString(StringRes.timeall_format)).format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
		db.updateRecordedTime(recorded);
		fireAlarms();
		// A change in that stored time shows the second refresh ran; the further 500 gives any
		// repeated notification time to appear.
		assertTrue(AppDriver.waitFor(() -> !db.getRecordedTime().getDisruptionAvailabilityTime().equals(recorded.getDisruptionAvailabilityTime()), 10000));
		AppDriver.run(500);
		assertNull(lineNotification(nm));

		// The first action of the notification kept from before cancelAll should open
		// DisruptionActivity and leave no favourite line.
		notification.actions[0].actionIntent.send();
		Activity stop = AppDriver.follow(null, 5000);
		assertTrue(stop instanceof DisruptionActivity);
		assertTrue(db.getFavoriteLines().isEmpty());
	}

	/** With two favourite lines disrupted, the "stop notify" action of each notification takes its own line off the favourites. */
	@Test
	public void twoLinesNotifiedAndEachStopNotifyActionWorks() throws Exception {
		final DatabaseManager db = db();
		final NotificationManager nm = notifications();
		// This second favourite is inserted before refresh adds T1, so both lines are favourites
		// during the import.
		db.insertFavoriteLine(new LineInfo(11, "Hotel de Ville - Aeroport", "12"));
		refresh();
		assertTrue(AppDriver.waitFor(() -> lineNotification(nm) != null && lineNotification(nm, "Hotel de Ville - Aeroport") != null, 20000));
		// Each notification's first action removes only its own line, so the favourites are empty
		// only after both have been sent.
		for (Notification notification : new Notification[] { lineNotification(nm), lineNotification(nm, "Hotel de Ville - Aeroport") }) {
			notification.actions[0].actionIntent.send();
			assertTrue(AppDriver.follow(null, 5000) instanceof DisruptionActivity);
		}
		assertTrue(db.getFavoriteLines().isEmpty());
	}

	/** Without the server nothing is imported; when the network goes down the feed alarms are cancelled. */
	@Test
	public void serverUnreachableThenNetworkLost() throws Exception {
		final DatabaseManager db = db();
		// With the server stopped, refresh must still find five alarms and fire them, but nothing
		// is imported.
		standin.StandInServer.stop();
		refresh();
		AppDriver.run(1500);
		assertNull(db.findBikeStation(901).getDescription());
		assertTrue(db.getParkingAvailabilities().isEmpty());
		assertTrue(db.getDisruptionLines().isEmpty());
		assertNull(lineNotification(notifications()));
		// Losing the network must cancel every feed alarm that refresh scheduled.
		network(false);
		AppDriver.run(200);
		assertTrue(alarms().isEmpty());
	}
}
