/*
 * Exercises trip tracking from the journey detail screen through notifications, GPS fixes, alarms,
 * alert dialogs and speech. plan fetches a trip through the app's planner URL and parses it with
 * the app's own parser, and trackFromDetail opens that trip and switches tracking on. fix,
 * trackingCheck and direct alarm sends then move the tracking forward, while notified, text,
 * alertDialog and spoken read what the app produced. Notification 30 carries the tracking status
 * and notification 40 the guidance text. All helpers share the static NotificationManager, and fix
 * advances both simulated clocks past a tracking period so that the next fix is kept.
 */
package fr.ixsator.android_v3.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.Sdk30LocationManager;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.boot.DisplayHelper;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.json.JourneyParser;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Sdk30LocationManager.class, TrackingJobsTest.DeviceTextToSpeech.class })
public class TrackingJobsTest {

	/** A speech engine that reports itself ready once created, as a device's engine does. */
	@Implements(android.speech.tts.TextToSpeech.class)
	public static class DeviceTextToSpeech extends org.robolectric.shadows.ShadowTextToSpeech {
		@Implementation
		@Override
		protected void __constructor__(Context context, final android.speech.tts.TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback) {
			// Runs the stock shadow constructor, then posts onInit(SUCCESS) to the main looper, so
			// the listener fires only when the looper runs, after the app's constructor call has
			// returned and it holds the instance.
			super.__constructor__(context, listener, engine, packageName, useFallback);
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onInit(android.speech.tts.TextToSpeech.SUCCESS);
				}
			});
		}
	}

	@Before
	public void setUp() throws Exception {
		AppDriver.boot();
		AppDriver.installed("user@example.fr");
		// Enabling the GPS provider lets the fixes simulated by fix reach the app's location
		// listeners.
		shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// What the splash does on every start.
		new DisplayHelper().storeScreenSize((android.view.WindowManager) AppDriver.app().getSystemService(Context.WINDOW_SERVICE));
		new DisplayHelper().setAppForeground(true);
	}

	// Captured when JUnit creates the test instance, before setUp runs, so tearDown can undo the
	// zone change made by the late-rider test.
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		// The default zone is process-wide, so leaving it shifted would move local time in later
		// tests.
		TimeZone.setDefault(zone);
		standin.StandInServer.stop();
	}

	/** A trip planned by the stand-in planner through the app's URL (mode 8 walk, 1 car, 9 carpooling, 0 public transport), parsed by the app. */
	public static Offer plan(int mode, String dep, String arr, Date when) {
		Journey2 journey = new Journey2();
		journey.setStartType(4);
		journey.setStartName("Position");
		journey.setArrivalType(1);
		journey.setArrivalName("Gare");
		journey.setModeId(mode);
		journey.save();
		Context c = AppDriver.app();
		// The base URL is picked by mode (8 walk, 1 car, 9 carpooling, anything else public
		// transport), then the uid resource, the dep and arr query fragments, the date and the
		// time are appended; a departure at 09:07 gives DepartureTime=09-07.
		String url = c.getString(mode == 8 ? StringRes.url_journey_planner_walktrip : mode == 1 ? StringRes.url_journey_planner_cartrip
				: mode == 9 ? StringRes.url_journey_planner_carpoolingtrip : StringRes.url_journey_planner) + c.getString(StringRes.url_uid)
				+ dep + arr + "&Date=" + new SimpleDateFormat("yyyy-MM-dd").format(when) + "&DepartureTime=" + new SimpleDateFormat("HH-mm").format(when);
		// The first element of the fetch result is taken as the JSON body, which goes both to the
		// parser and into the failure message.
		String json = (String) HttpGetRequest.fetch(url).get(0);
		android.util.Pair<Integer, Offer> r = JourneyParser.loadJourney(5, AppRegistry.main.getDatabase(), journey, json, mode);
		// The message joins r.first and the raw JSON, so a failed parse shows both.
		assertNotNull(r.first + json, r.second);
		return r.second;
	}

	/** The journey detail as the results screen opens it, its tracking switch turned on by the user. */
	static JourneyDetailedV2Activity trackFromDetail(Offer offer) {
		Intent intent = new Intent(AppDriver.app(), JourneyDetailedV2Activity.class);
		// Opens the stored offer by its id with now mode set; the activity is returned after the
		// switch click so tests can keep using it.
		intent.putExtra("journeydetailed_id", offer.getId());
		intent.putExtra("journey_now_mode", true);
		JourneyDetailedV2Activity activity = AppDriver.launch(JourneyDetailedV2Activity.class, intent);
		activity.findViewById(IdResources.journeydetailed_fragment_sw_tracking_switch).performClick();
		return activity;
	}

	// Fetched once when the class loads and shared by every helper and test.
	static final NotificationManager NM = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);

	static boolean notified(final int id, final String text) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.app.Notification n = shadowOf(NM).getNotification(id);
				// A null text accepts any notification with that id; otherwise the standard text
				// extra must contain the text, polled for up to 20000.
				return n != null && (text == null || String.valueOf(n.extras.getCharSequence("android.text")).contains(text));
			}
		}, 20000);
	}

	static void fix(double lat, double lon) throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		// Both the wall time and the elapsed-realtime stamp are set to now, so the fix looks fresh
		// by either clock.
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The GPS logger keeps one fix per tracking period (5 s in the foreground), by both clocks.
		long start = android.os.SystemClock.elapsedRealtime();
		AppDriver.run(5600);
		// If running 5600 moved elapsedRealtime on by only 4000, behind is 1600 and the main
		// looper idles 1600 more; if it moved 5600 or more, nothing more is done.
		long behind = 5600 - (android.os.SystemClock.elapsedRealtime() - start);
		if (behind > 0) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(behind));
		}
	}

	/** The tracking check as its repeating alarm starts it (every 30 s in the foreground). */
	static void trackingCheck() throws Exception {
		for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Only service alarms whose component class name ends in .ServiceTracking are sent;
			// broadcast alarms such as the departure alarm are left alone.
			if (shadowOf(scheduled.operation).isServiceIntent() && shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName().endsWith(".ServiceTracking")) {
				scheduled.operation.send();
			}
		}
		AppDriver.run(1000);
	}

	/** The alert dialog the tracking started, opened as the system would. */
	static Activity alertDialog() throws Exception {
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek does not consume the intent, so getNextStartedActivity below still returns
				// it.
				return shadowOf(AppDriver.app()).peekNextStartedActivity() != null;
			}
		}, 10000);
		Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
		// Any other started activity fails here before it is launched.
		assertEquals(TrackingAlertDialogActivity.class.getName(), started.getComponent().getClassName());
		return AppDriver.launch(TrackingAlertDialogActivity.class, started);
	}

	static java.util.List<String> spoken() {
		android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Null while the app has not yet created any speech engine.
		return tts == null ? null : shadowOf(tts).getSpokenTextList();
	}

	static String text(int id) {
		android.app.Notification n = shadowOf(NM).getNotification(id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence("android.text"));
	}

	@Test
	public void trackingStartedNowIsStoppedFromItsNotification() throws Exception {
		// Departure ten minutes ahead (600000 ms), which the test expects to start tracking at
		// once.
		Offer offer = plan(8, "&DepLat=45.757&DepLon=4.857", "&ArrId=101&ArrType=BOARDING_POSITION", new Date(System.currentTimeMillis() + 600000));
		trackFromDetail(offer);
		assertTrue(notified(30, AppDriver.app().getString(StringRes.journeydetailed_activity_tracking_enabled_description)));
		assertEquals(1, AppRegistry.main.getDatabase().countTrackings());
		// The notification's Stop action, then Yes in the stop dialog.
		android.app.Notification n = shadowOf(NM).getNotification(30);
		// The Stop action's saved intent is launched directly as TrackingDialogActivity, as if the
		// user had tapped Stop.
		Activity dialog = AppDriver.launch(TrackingDialogActivity.class, shadowOf(n.actions[0].actionIntent).getSavedIntent());
		dialog.findViewById(IdResources.tracking_dialog_activity_btn_yes).performClick();
		AppDriver.run(300);
		// Yes must remove the tracking record, cancel notification 30 and finish the dialog.
		assertEquals(0, AppRegistry.main.getDatabase().countTrackings());
		assertEquals(null, shadowOf(NM).getNotification(30));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void scheduledTrackingStartsAtDepartureAndFollowsTheGps() throws Exception {
		// An hour ahead, within the trams' service hours (the first ones leave at 05:00).
		Calendar departure = Calendar.getInstance();
		departure.add(Calendar.HOUR_OF_DAY, 1);
		// At 22:30, one hour on is 23:30, so 12 hours are added (11:30 the next day) and the hour
		// is set to 6, giving 06:30 the next day; at 03:10 it becomes 04:10, nothing is added and
		// the time is set to 06:10 the same day.
		if (departure.get(Calendar.HOUR_OF_DAY) < 6 || departure.get(Calendar.HOUR_OF_DAY) >= 23) {
			departure.add(Calendar.HOUR_OF_DAY, departure.get(Calendar.HOUR_OF_DAY) >= 23 ? 12 : 0);
			departure.set(Calendar.HOUR_OF_DAY, 6);
		}
		Offer offer = plan(0, "&DepLat=45.7601&DepLon=4.8601", "&ArrId=104&ArrType=BOARDING_POSITION", departure.getTime());
		trackFromDetail(offer);
		// A future departure first shows the scheduled text on notification 30, not the
		// tracking-enabled text.
		assertTrue(notified(30, AppDriver.app().getString(StringRes.tracking_scheduled_scheduled).trim()));
		// The alarm set for the departure, delivered as the system would.
		AlarmManager am = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
		Intent alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(am).getScheduledAlarms()) {
			// The departure alarm is the broadcast alarm, and its trigger time must equal the
			// offer's departure; if there are several broadcast alarms, the last one is kept.
			if (shadowOf(scheduled.operation).isBroadcastIntent()) {
				alarm = shadowOf(scheduled.operation).getSavedIntent();
				assertEquals(offer.parseDepartureDate().getTime(), scheduled.triggerAtTime);
			}
		}
		// Sending the saved broadcast now acts as the alarm going off at departure, which must
		// switch notification 30 to the tracking-enabled text.
		AppDriver.app().sendBroadcast(alarm);
		assertTrue(notified(30, AppDriver.app().getString(StringRes.journeydetailed_activity_tracking_enabled_description)));
		assertEquals(1, AppRegistry.main.getDatabase().countTrackings());
		// GPS positions along the trip: at the boarding stop, near the middle stop, at the alighting stop.
		fix(45.7601, 4.8601);
		// Guidance text goes to notification 40, and each fix lets a full tracking period pass, so
		// every position is taken in turn.
		assertEquals("Montez à Gare Centrale", text(40));
		fix(45.7699, 4.8449);
		assertTrue(text(40), text(40).startsWith("Vous approchez de Arrêt : Place des Arts"));
		fix(45.7800, 4.8700);
		assertEquals("Descendez à Universite", text(40));
		// Still at the last stop after the next check: the trip ends.
		trackingCheck();
		fix(45.7800, 4.8700);
		alertDialog();
		assertEquals(AppDriver.app().getString(StringRes.tracking_finished_normally), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, AppRegistry.main.getDatabase().countTrackings());
	}

	@Test
	public void riderHalfAnHourBehindTheTramTripIsToldHeWillBeLate() throws Exception {
		// The device's clock reads 11:50, when the trams run: the tram trip of 12:00 tracked from its detail.
		int offset = AppDriver.clockAt(710);
		Offer offer = plan(0, "&DepLat=45.7601&DepLon=4.8601", "&ArrId=104&ArrType=BOARDING_POSITION", new Date(System.currentTimeMillis() + 600000));
		trackFromDetail(offer);
		assertTrue(notified(30, AppDriver.app().getString(StringRes.journeydetailed_activity_tracking_enabled_description)));
		// Half an hour later by the device's clock, the rider is only half way to the second stop.
		TimeZone.setDefault(new SimpleTimeZone(offset + 30 * 60000, "Device"));
		// This fix lies exactly half way between the boarding stop (45.7601, 4.8601) and the
		// middle stop (45.7699, 4.8449) used in the scheduled test.
		fix(45.7650, 4.8525);
		Activity dialog = alertDialog();
		String reason = ((android.widget.TextView) dialog.findViewById(IdResources.tracking_alert_dialog_activity_tv_problem_reason)).getText().toString();
		// The delay is matched with \d+ because its exact minutes depend on the simulated clocks;
		// the same reason must appear on notification 30.
		assertTrue(reason, reason.matches("Vous arriverez en retard : Retard de \\d+ minutes"));
		assertTrue(text(30), text(30).contains(reason));
	}

	@Test
	public void trackingIsRefusedForADepartureTooClose() throws Exception {
		// Two minutes ahead (120000 ms) is refused with the in-the-past message, leaving no
		// tracking and no notification 30, while ten minutes ahead is accepted in the other tests.
		Offer offer = plan(8, "&DepLat=45.757&DepLon=4.857", "&ArrId=101&ArrType=BOARDING_POSITION", new Date(System.currentTimeMillis() + 120000));
		trackFromDetail(offer);
		AppDriver.run(300);
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppDriver.app().getString(StringRes.journeydetailed_activity_tracking_in_the_past), shadowOf(dialog).getMessage().toString());
		assertEquals(0, AppRegistry.main.getDatabase().countTrackings());
		assertEquals(null, shadowOf(NM).getNotification(30));
	}

	@Test
	public void offRouteAlertLetsTheUserPursueOrCancel() throws Exception {
		Offer offer = plan(8, "&DepLat=45.757&DepLon=4.857", "&ArrId=101&ArrType=BOARDING_POSITION", new Date(System.currentTimeMillis() + 600000));
		trackFromDetail(offer);
		assertTrue(notified(30, null));
		// Two kilometres away from the walk.
		fix(45.775, 4.857);
		Activity dialog = alertDialog();
		String tooFar = AppDriver.app().getString(StringRes.tracking_user_too_far_from_trip);
		assertEquals(tooFar, ((android.widget.TextView) dialog.findViewById(IdResources.tracking_alert_dialog_activity_tv_problem_reason)).getText().toString());
		assertTrue(text(30), text(30).contains(tooFar));
		// Pursue keeps tracking; Cancel in the next alert stops it.
		dialog.findViewById(IdResources.tracking_alert_dialog_activity_btn_pursue).performClick();
		AppDriver.run(300);
		assertEquals(AppDriver.app().getString(StringRes.tracking_pursue_chosen), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, AppRegistry.main.getDatabase().countTrackings());
		// A second alert is opened with the first alert's extras, and Cancel there removes the
		// tracking.
		dialog = AppDriver.launch(TrackingAlertDialogActivity.class, new Intent(AppDriver.app(), TrackingAlertDialogActivity.class).putExtras(dialog.getIntent()));
		dialog.findViewById(IdResources.tracking_alert_dialog_activity_btn_cancel).performClick();
		AppDriver.run(300);
		assertEquals(0, AppRegistry.main.getDatabase().countTrackings());
	}

	@Test
	public void carTripTrackedWithTheInCarTablet() throws Exception {
		// The tablet is started before the trip is planned and stopped in finally, so a failed
		// assertion does not leave it running.
		standin.InCarTablet tablet = new standin.InCarTablet("http://127.0.0.1:3000/");
		tablet.stepMillis = 200;
		tablet.speedUp = 3000;
		tablet.start();
		try {
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) AppDriver.app().getSystemService(Context.WIFI_SERVICE);
			// The phone is connected to another network, and the car's network appears only among
			// the scan results.
			wifi.setWifiEnabled(true);
			android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID("maison");
			shadowOf(wifi).setConnectionInfo(info);
			// The car's Wi-Fi in range: the app finds it by scanning.
			android.net.wifi.ScanResult car = new android.net.wifi.ScanResult();
			car.SSID = "opticities";
			shadowOf(wifi).setScanResults(java.util.Collections.singletonList(car));
			Offer offer = plan(1, "&DepLat=45.757&DepLon=4.857", "&ArrId=107&ArrType=BOARDING_POSITION", new Date(System.currentTimeMillis() + 600000));
			trackFromDetail(offer);
			// The tablet welcomes the phone, asks for the trip, drives it and says it is over.
			final String finished = AppDriver.app().getString(StringRes.journeydetailed_vedecom_cartrip_only_finish_message);
			// Waits up to 15000 for a dialog whose message is the car-trip finish text;
			// String.valueOf keeps a null message from throwing.
			assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
					return dialog != null && finished.equals(String.valueOf(shadowOf(dialog).getMessage()));
				}
			}, 15000));
			// By then the tablet must have received exactly message types 0 and then 3.
			assertEquals(java.util.Arrays.asList(0, 3), tablet.receivedTypes());
			assertTrue(notified(30, AppDriver.app().getString(StringRes.journeydetailed_activity_tracking_enabled_description)));
			assertTrue(String.valueOf(spoken()), spoken().contains(AppDriver.app().getString(StringRes.vedecom_text_to_speech_detected)));
			// A speech engine on the phone; the car off its route: the tablet is told (15) and answers with the driver's choice (16).
			android.content.pm.ResolveInfo engine = new android.content.pm.ResolveInfo();
			engine.activityInfo = new android.content.pm.ActivityInfo();
			engine.activityInfo.packageName = "com.example.tts";
			engine.activityInfo.name = "Check";
			// Registering an activity for the CHECK_TTS_DATA intent makes the package manager
			// report a speech engine on the phone.
			shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), engine);
			fix(45.775, 4.857);
			assertTrue(spoken().contains(AppDriver.app().getString(StringRes.tracking_user_too_far_from_trip)));
			// The driver chose to pursue (16, choice 1): no screen, tracking goes on.
			Activity alert = alertDialog();
			// The last message the tablet received before the alert opened must be type 15.
			assertEquals(15, (int) tablet.receivedTypes().get(tablet.receivedTypes().size() - 1));
			assertTrue(alert.getIntent().getBooleanExtra(TrackingAlertDialogActivity.PROJECT_VEDECOM_MODE_EXTRA, false));
			assertEquals(1, alert.getIntent().getIntExtra(TrackingAlertDialogActivity.USER_CHOICE_FROM_VEDECOM_TAB_EXTRA, -1));
			// The alert carries the tablet mode flag and choice 1 from the tablet, finishes by
			// itself and leaves the one tracking record in place.
			assertTrue(alert.isFinishing());
			assertEquals(1, AppRegistry.main.getDatabase().countTrackings());
		} finally {
			tablet.stop();
		}
	}
}
