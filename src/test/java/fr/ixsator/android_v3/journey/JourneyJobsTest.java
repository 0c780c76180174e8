package fr.ixsator.android_v3.journey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.Sdk30LocationManager;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.boot.BootSplashActivity;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.journey.disruption.DisruptionActivity;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;

/** The journey screens, driven as a user drives them: home, picker, results, detail, map, disruptions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Sdk30LocationManager.class)
public class JourneyJobsTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.boot();
	}

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		standin.StandInServer.stop();
	}

	/** Installed app started from its launcher up to the home screen, with the device's network. */
	static HomeActivity home() throws Exception {
		AppDriver.installed("user@example.fr");
		Activity screen = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		for (int i = 0; i < 4 && !(screen instanceof HomeActivity); i++) {
			screen = AppDriver.follow(screen, 30000);
		}
		AppDriver.connected();
		AppDriver.run(500);
		return (HomeActivity) screen;
	}

	static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	/** Taps a home field, types text in the picker and taps the first row whose text has label; returns the home label. */
	static String pick(final HomeActivity home, int field, String text, String label) throws Exception {
		home.findViewById(field).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		final JourneySelectActivity picker = AppDriver.launch(JourneySelectActivity.class, started);
		final ListView list = (ListView) picker.findViewById(IdResources.journeyselect_activity_lv_select);
		((TextView) picker.findViewById(IdResources.journeyselect_activity_et_select)).setText(text);
		final int[] row = { -1 };
		AppDriver.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView title = (TextView) list.getChildAt(i).findViewById(IdResources.journeyselect_display_tv_title);
				if (title.getText().toString().contains(label)) {
					row[0] = i;
					return true;
				}
			}
			return false;
		}, 5000);
		assertTrue(text + " -> " + rows(list), row[0] >= 0);
		shadowOf(list).performItemClick(row[0]);
		AppDriver.waitFor(() -> picker.isFinishing(), 5000);
		shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return ((TextView) home.findViewById(field)).getText().toString();
	}

	/** Sets the departure date and time through the home screen's date and time choosers. */
	static void departAt(HomeActivity home, Calendar when) {
		home.findViewById(IdResources.home_button_date_picker_dialog).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(IdResources.home_date_picker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(IdResources.home_time_ok).performClick();
		home.findViewById(IdResources.home_button_time_picker_dialog).performClick();
		dialog = ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) dialog.findViewById(IdResources.home_time_picker);
		time.setHour(when.get(Calendar.HOUR_OF_DAY));
		time.setMinute(when.get(Calendar.MINUTE));
		dialog.findViewById(IdResources.home_time_ok).performClick();
	}

	static Calendar tomorrowAt8() {
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DAY_OF_MONTH, 1);
		when.set(Calendar.HOUR_OF_DAY, 8);
		when.set(Calendar.MINUTE, 0);
		return when;
	}

	/** Home with a trip from Gare Centrale to Universite tomorrow at 08:00, then Go: the results screen. */
	static JourneySynthesisV2Activity results(HomeActivity home, String to, Calendar when) throws Exception {
		pick(home, IdResources.home_textView_proximity, "Gare", "Gare Centrale");
		pick(home, IdResources.home_textView_destination, to, to);
		departAt(home, when);
		home.findViewById(IdResources.home_button_lets_go).performClick();
		return (JourneySynthesisV2Activity) AppDriver.follow(home, 5000);
	}

	static List<Object> offers(final JourneySynthesisV2Activity results, final int count) throws Exception {
		final ListView list = (ListView) results.fragments.get(0).getView().findViewById(IdResources.journeysynthesis_fragment_lv_results);
		AppDriver.waitFor(() -> rows(list).size() >= count, 20000);
		return rows(list);
	}

	@Test
	public void placePicker() throws Exception {
		HomeActivity home = home();
		assertEquals("Gare Centrale (Villeneuve)", pick(home, IdResources.home_textView_proximity, "Gare", "Gare Centrale"));
		assertEquals("12 Rue de la Republique (Villeneuve)", pick(home, IdResources.home_textView_destination, "12 Rue de la Republique", "Rue de la Republique"));
		assertEquals("Musee des Beaux-Arts (Villeneuve)", pick(home, IdResources.home_textView_destination, "Musee", "Musee"));
		// The place is sent with its own coordinates.
		Journey2 chosen = (Journey2) field(home, "journeySelection");
		assertEquals("45.7698 4.846", chosen.getArrivalLatitude() + " " + chosen.getArrivalLongitude());
		// The empty field shows the history of the places picked.
		home.findViewById(IdResources.home_textView_proximity).performClick();
		JourneySelectActivity picker = AppDriver.launch(JourneySelectActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("Gare Centrale", ((TextView) picker.findViewById(IdResources.journeyselect_activity_et_select)).getText().toString());
		((TextView) picker.findViewById(IdResources.journeyselect_activity_et_select)).setText("");
		AppDriver.run(500);
		assertEquals("[Gare Centrale, Musee des Beaux-Arts, Rue de la Republique]", titles((ListView) picker.findViewById(IdResources.journeyselect_activity_lv_select)).toString());
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(IdResources.journeyselect_display_tv_title)).getText().toString());
		}
		return titles;
	}

	/** The texts a view shows, joined. */
	static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			text.append(text(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	static String modes(List<Object> offers) {
		StringBuilder modes = new StringBuilder();
		for (Object offer : offers) {
			modes.append(((Offer) offer).getModeId()).append(' ');
		}
		return modes.toString().trim();
	}

	@Test
	public void journeyResults() throws Exception {
		JourneySynthesisV2Activity results = results(home(), "Universite", tomorrowAt8());
		View page = results.fragments.get(0).getView();
		// One offer a mode, public transport first: the tram at 08:00 arriving 08:17, then car and bike; then "more".
		assertEquals("0 1 2", modes(offers(results, 3)));
		ListView list = (ListView) page.findViewById(IdResources.journeysynthesis_fragment_lv_results);
		View tram = list.getAdapter().getView(0, null, list);
		assertEquals("08:00", ((TextView) tram.findViewById(IdResources.journeysynthesis_fragment_display_tv_departuretime)).getText().toString().trim());
		assertEquals("08:17", ((TextView) tram.findViewById(IdResources.journeysynthesis_fragment_display_tv_arrivaltime)).getText().toString().trim());
		assertEquals("17'", ((TextView) tram.findViewById(IdResources.journeysynthesis_fragment_display_tv_durationtime)).getText().toString().trim());
		// The car leg with its distance and price.
		assertEquals("3.1km\n(0.9€) 7'", text(list.getAdapter().getView(1, null, list).findViewById(IdResources.journeysynthesis_fragment_display_ll_modes)).trim());
		View more = page.findViewById(IdResources.journeysynthesis_fragment_btn_moresolutions);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The other modes: bike sharing, the combined modes and carpooling; the 3 km walk, past the walk
		// distance setting, is discarded.
		more.performClick();
		AppDriver.waitFor(() -> results.fragments.get(0).solutionIndex >= results.getPairs().size(), 20000);
		assertEquals("0 1 2 3 4 5 6 7 9", modes(offers(results, 9)));
	}

	/** Taps the first offer (public transport) of the results: its detail screen. */
	static JourneyDetailedV2Activity detail(HomeActivity home, String to, Calendar when) throws Exception {
		JourneySynthesisV2Activity results = results(home, to, when);
		offers(results, 1);
		ListView list = (ListView) results.fragments.get(0).getView().findViewById(IdResources.journeysynthesis_fragment_lv_results);
		shadowOf(list).performItemClick(0);
		JourneyDetailedV2Activity detail = (JourneyDetailedV2Activity) AppDriver.follow(results, 5000);
		AppDriver.run(3000);
		return detail;
	}

	@Test
	public void journeyDetail() throws Exception {
		JourneyDetailedV2Activity detail = detail(home(), "Universite", tomorrowAt8());
		// The tram ride of line T1 from Gare Centrale at 08:01, arriving at 08:17.
		assertEquals("08:00", ((TextView) detail.findViewById(IdResources.journeydetailed_fragment_display_tv_departuretime)).getText().toString().trim());
		assertEquals("08:17", ((TextView) detail.findViewById(IdResources.journeydetailed_fragment_display_tv_arrivaltime)).getText().toString().trim());
		List<String> legs = new ArrayList<String>();
		for (Object leg : rows((ListView) detail.findViewById(IdResources.journeydetailed_fragment_lv_steps))) {
			JourneySection section = (JourneySection) leg;
			if (section.journeyDetailedSection != null) {
				legs.add(section.journeyDetailedSection.getTransportMode() + " " + section.journeyDetailedSection.getLineId() + " "
						+ section.journeyDetailedSection.getStartId() + ">" + section.journeyDetailedSection.getEndId());
			}
		}
		assertEquals("TRAMWAY 10 101>104", legs.get(0));
	}

	/** Taps the offer of a mode on a results page (tab): its detail screen, loaded. */
	static JourneyDetailedV2Activity detail(JourneySynthesisV2Activity results, int page, int mode) throws Exception {
		final ListView list = (ListView) results.fragments.get(page).getView().findViewById(IdResources.journeysynthesis_fragment_lv_results);
		AppDriver.waitFor(() -> modes(rows(list)).contains("" + mode), 20000);
		results.getActionBar().selectTab(results.getActionBar().getTabAt(page));
		shadowOf(list).performItemClick(java.util.Arrays.asList(modes(rows(list)).split(" ")).indexOf("" + mode));
		JourneyDetailedV2Activity detail = (JourneyDetailedV2Activity) AppDriver.follow(results, 5000);
		AppDriver.run(3000);
		return detail;
	}

	/** The offers to Universite nine minutes from now, the device's clock reading 11:50 whatever the hour of the run, so that the trams (every 10 minutes) run. */
	static JourneySynthesisV2Activity resultsSoonAtTenToNoon() throws Exception {
		AppDriver.clockAt(710);
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 9);
		return results(home(), "Universite", soon);
	}

	@Test
	public void alertSubscription() throws Exception {
		JourneySynthesisV2Activity results = resultsSoonAtTenToNoon();
		// The drive of the "in 15 min" page, with its price, is tracked: a tracking is scheduled for it.
		JourneyDetailedV2Activity later = detail(results, 1, 1);
		ListView steps = (ListView) later.pagerAdapter.getCurrentJourney().getView().findViewById(IdResources.journeydetailed_fragment_lv_steps);
		String shown = "";
		for (int i = 0; i < steps.getAdapter().getCount(); i++) {
			shown += text(steps.getAdapter().getView(i, null, steps));
		}
		assertTrue(shown, shown.contains("3.1km\n(0.9€)"));
		later.pagerAdapter.getCurrentJourney().getTrackingSwitch().performClick();
		assertEquals(1, AppRegistry.main.getDatabase().countTrackings());
		later.onBackPressed();
		// The tram of now, earlier: the app asks whether to replace the scheduled tracking, then starts this one
		// and offers the alerts of its lines.
		JourneyDetailedV2Activity detail = detail(results, 0, 0);
		detail.pagerAdapter.getCurrentJourney().getTrackingSwitch().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		final AlertDialog[] alerts = new AlertDialog[1];
		AppDriver.waitFor(() -> (alerts[0] = ShadowAlertDialog.getLatestAlertDialog()).getListView() != null
				&& alerts[0].getListView().getChildCount() > 1, 10000);
		ListView lines = alerts[0].getListView();
		assertEquals("Tramway T1", ((TextView) lines.getChildAt(1).findViewById(IdResources.journey_alerts_subscription_display_line_description)).getText().toString());
		lines.getChildAt(1).findViewById(IdResources.journey_alerts_subscription_display_line_switch).performClick();
		alerts[0].getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("T1", AppRegistry.main.getDatabase().getFavoriteLine(10).getNumber());
	}

	@Test
	public void alertsOfferedWhenTrackingFromTheDetail() throws Exception {
		// The tram of now tracked from its detail, with no other tracking: the app offers the alerts of its lines.
		JourneyDetailedV2Activity detail = detail(resultsSoonAtTenToNoon(), 0, 0);
		detail.pagerAdapter.getCurrentJourney().getTrackingSwitch().performClick();
		final AlertDialog[] alerts = new AlertDialog[1];
		assertTrue(AppDriver.waitFor(() -> (alerts[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && alerts[0].getListView() != null
				&& alerts[0].getListView().getChildCount() > 1, 10000));
		assertTrue(text(alerts[0].getListView()), text(alerts[0].getListView()).contains("T1"));
	}

	@Test
	public void journeyMap() throws Exception {
		JourneyDetailedV2Activity detail = detail(home(), "Universite", tomorrowAt8());
		ListView steps = (ListView) detail.findViewById(IdResources.journeydetailed_fragment_lv_steps);
		shadowOf(steps).performItemClick(0);
		JourneyMapActivity map = (JourneyMapActivity) AppDriver.follow(detail, 5000);
		AppDriver.run(2000);
		// One overlay for the tram leg: a line through its three stops and markers on them.
		List<?> polylines = (List<?>) field(map.map, "polylines");
		assertEquals(1, polylines.size());
		assertEquals(3, new java.util.LinkedHashSet<Object>(((com.google.android.gms.maps.model.Polyline) polylines.get(0)).getPoints()).size());
		List<String> titles = new ArrayList<String>();
		for (Object marker : (List<?>) field(map.map, "markers")) {
			titles.add(((com.google.android.gms.maps.model.Marker) marker).getTitle());
		}
		assertTrue(titles.toString(), titles.contains("Gare Centrale") && titles.contains("Universite"));
		// The trip not being tracked, the camera stays on the map's default centre and zoom.
		assertEquals("45.76 4.84 13.0", String.format(java.util.Locale.ROOT, "%.2f %.2f %.1f", map.map.getCameraPosition().target.latitude,
				map.map.getCameraPosition().target.longitude, map.map.getCameraPosition().zoom));
	}

	@Test
	public void journeyMapTrafficShownAgain() throws Exception {
		// The drive of now, at 11:50, gets its traffic.
		JourneyDetailedV2Activity detail = detail(resultsSoonAtTenToNoon(), 0, 1);
		ListView steps = (ListView) detail.pagerAdapter.getCurrentJourney().getView().findViewById(IdResources.journeydetailed_fragment_lv_steps);
		int drive = 0;
		while (((JourneySection) steps.getAdapter().getItem(drive)).position < 0) {
			drive++;
		}
		shadowOf(steps).performItemClick(drive);
		final JourneyMapActivity map = (JourneyMapActivity) AppDriver.follow(detail, 5000);
		assertTrue(AppDriver.waitFor(() -> field(map, "roadTrafficOverlay") != null, 10000));
		// The traffic item unchecked, then checked again: the traffic is shown again.
		org.robolectric.fakes.RoboMenuItem traffic = new org.robolectric.fakes.RoboMenuItem(IdResources.menu_traffic_checkbox);
		traffic.setCheckable(true);
		traffic.setChecked(true);
		map.onOptionsItemSelected(traffic);
		assertNull(field(map, "roadTrafficOverlay"));
		map.onOptionsItemSelected(traffic);
		assertTrue(AppDriver.waitFor(() -> field(map, "roadTrafficOverlay") != null, 10000));
	}

	@Test
	public void disruptions() throws Exception {
		HomeActivity home = home();
		// The disruption refresh the system starts on its alarm fetches the line disruptions.
		android.app.AlarmManager alarms = (android.app.AlarmManager) home.getSystemService(android.content.Context.ALARM_SERVICE);
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("ServiceDisruption")) {
				alarm.operation.send();
			}
		}
		AppDriver.waitFor(() -> AppRegistry.main.getDatabase().getDisruptionLinesForLine(10).size() > 0, 10000);
		JourneyDetailedV2Activity detail = detail(home, "Universite", tomorrowAt8());
		// The journey's disruptions, opened from the detail screen's banner: those of line T1 active now, or the error state.
		detail.findViewById(IdResources.journeydetailed_fragment_disruption_text_view).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals("[10]", started.getIntegerArrayListExtra(DisruptionActivity.EXTRA_LINES_FOR_JOURNEY).toString());
		assertDisruptions(AppDriver.launch(DisruptionActivity.class, started), 10, "T1");
		// A line's disruptions, opened as its disruption notification opens them.
		assertDisruptions(AppDriver.launch(DisruptionActivity.class, new Intent(home, DisruptionActivity.class)
				.setAction(DisruptionActivity.ACTION_LINES_FOR_JOURNEY).putExtra(DisruptionActivity.EXTRA_LINES_FOR_JOURNEY, new ArrayList<Integer>(java.util.Arrays.asList(11)))), 11, "12");
		assertDisruptions(AppDriver.launch(DisruptionActivity.class, new Intent(home, DisruptionActivity.class)
				.setAction(DisruptionActivity.ACTION_LINES_FOR_JOURNEY).putExtra(DisruptionActivity.EXTRA_LINES_FOR_JOURNEY, new ArrayList<Integer>(java.util.Arrays.asList(12)))), 12, "A");
	}

	@Test
	public void disruptionOfAnotherServiceLevel() throws Exception {
		HomeActivity home = home();
		// A disruption of line T1 whose service level is none of Disrupt, Warning or Information.
		((android.database.sqlite.SQLiteDatabase) field(AppRegistry.main.getDatabase(), "database")).execSQL("INSERT INTO DisruptionLine (disruptionlinedisruptionid,"
				+ " disruptionlinelineid, disruptionlineservicelevelid, disruptionlineservicelevelname) VALUES (1, 10, 4, 'Closed')");
		// The offers and the tram's detail are shown, without a disruption banner.
		JourneyDetailedV2Activity detail = detail(home, "Universite", tomorrowAt8());
		assertEquals(View.GONE, detail.findViewById(IdResources.journeydetailed_fragment_disruption_text_view).getVisibility());
	}

	/** The line's disruptions valid now (from those the refresh saved), each naming the line; none: the error state. */
	static void assertDisruptions(DisruptionActivity screen, int line, String number) {
		ListView list = (ListView) screen.findViewById(IdResources.activity__disruption_list_view);
		int active = AppRegistry.main.getDatabase().getActiveDisruptionsForLine(line).size();
		assertEquals(active == 0, screen.findViewById(IdResources.activity__disruption_error_layout).getVisibility() == View.VISIBLE);
		assertEquals(active, active == 0 ? 0 : list.getAdapter().getCount());
		for (int i = 0; i < active; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertTrue(((TextView) row.findViewById(IdResources.disruption_detail_title_view_row)).getText().toString().endsWith("Ligne " + number));
		}
	}

	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
