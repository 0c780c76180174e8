package fr.ixsator.android_v3.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import com.google.maps.android.clustering.ClusterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.airport.AirportAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.car.CarTrafficFragment;
import fr.ixsator.android_v3.around.taxi.presenter.HailState;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;
import fr.ixsator.android_v3.around.taxi.ui.TaxiAroundFragment;
import fr.ixsator.android_v3.api.impl.TaxiRepositoryImpl;
import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.TaxiInfo;
import fr.ixsator.android_v3.result.wrapper.TaxiUpdateResult;
import fr.ixsator.android_v3.result.wrapper.TaxisResult;
import fr.ixsator.android_v3.around.parkingstation.car.RoadWorksDetailsActivity;
import fr.ixsator.android_v3.around.trainstation.StationAroundActivity;
import fr.ixsator.android_v3.boot.BootSplashActivity;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.model.DisruptionEvent;
import standin.StandInServer;

/** Around-me: road-works details, taxi hail, train-station and airport boards, from home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-rFR")
public class AroundBoardsTaxiTest {

	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@After
	public void stop() {
		// taxiHail sets this static to 1; putting it back to 5 here keeps later tests in the same
		// JVM from inheriting that value.
		standin.Taxis.hailStepSeconds = 5;
		StandInServer.stop();
	}

	/** Installed app, device at the sample network's centre and online, started from the launcher to home. */
	static Activity home() throws Exception {
		// The account is set up before launch so the boot screens can lead to home rather than to
		// sign-in.
		AppDriver.installed("user@example.fr");
		LocationManager manager = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the fix is simulated, so the location the app asks
		// for comes from an enabled provider.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.7600);
		here.setLongitude(4.8600);
		// Stamped with the current time so the fix reads as fresh rather than as an old position.
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		// Sent sticky, so receivers the app registers later during launch still get the
		// connectivity change.
		AppDriver.app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Activity screen = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// At most four hops of up to 30 s each; if home is not reached by then, the assertion
		// below fails the test.
		for (int i = 0; i < 4 && !(screen instanceof HomeActivity); i++) {
			screen = AppDriver.follow(screen, 30000);
		}
		assertTrue(screen instanceof HomeActivity);
		return screen;
	}

	/** Taps the home tile with this label and follows the screens the app opens until one of cls. */
	static <T extends Activity> T open(Activity home, String tile, Class<T> cls) throws Exception {
		// find returns null when no text view carries this label, and the click then fails the
		// test.
		find(home.getWindow().getDecorView(), tile).performClick();
		Activity screen = home;
		// Up to three hops of 10 s each, since a tile may pass through an intermediate screen
		// before the wanted one.
		for (int i = 0; i < 3 && !cls.isInstance(screen); i++) {
			screen = AppDriver.follow(screen, 10000);
		}
		assertTrue(tile + " opens " + cls.getSimpleName(), cls.isInstance(screen));
		return cls.cast(screen);
	}

	/** Chooses a mode in the around screen's mode switcher and follows the screens the app opens until one of cls. */
	static <T extends Activity> T switchMode(AroundActivity from, String mode, Class<T> cls) throws Exception {
		// The position is looked up in modesOrdered, so the label, such as "Avion", selects the
		// matching spinner entry.
		from.spinnerModes.setSelection(from.modesOrdered.indexOf(mode));
		Activity screen = from;
		for (int i = 0; i < 3 && !cls.isInstance(screen); i++) {
			screen = AppDriver.follow(screen, 10000);
		}
		assertTrue(mode + " opens " + cls.getSimpleName(), cls.isInstance(screen));
		return cls.cast(screen);
	}

	/**
	 * Depth-first and pre-order: the view itself is checked before its children, and the first
	 * match wins. Buttons match too, being TextViews. contentEquals compares against any
	 * CharSequence, so spanned text matches as well.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String text(View root, int id) {
		// The cast fails if the id is not a TextView; String.valueOf turns spanned text into a
		// plain String for assertEquals.
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	/** The alarms the app set go off, as the system would start their services. */
	static void fireAlarms() throws Exception {
		// Each alarm's PendingIntent is sent exactly once, whatever its trigger time or repeat
		// interval; alarms set with a listener have no operation and are skipped.
		AlarmManager alarms = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (alarm.operation != null) {
				alarm.operation.send();
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses, so the
		// field must be declared there; setAccessible allows private fields to be read.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// The cast is unchecked, so a wrong type shows up only where the caller uses the value.
		return (T) field.get(owner);
	}

	/** A tap on a marker: the map hands it to its marker-click listener. */
	static void tap(GoogleMap map, Marker marker) throws Exception {
		// Calls the listener stored in the map's private field directly, just as the map does on a
		// tap, so the app's own marker handling runs.
		AroundBoardsTaxiTest.<GoogleMap.OnMarkerClickListener> field(map, "onMarkerClickListener").onMarkerClick(marker);
	}

	/** The car map with the road events and works around in view: their cluster managers, events first. */
	private static ClusterManager<?>[] roadEventsOnTheCarMap(CarAroundActivity car) throws Exception {
		// Sending the alarms lets the app's services fetch the road events; the wait then polls
		// the database until at least one disruption event is stored.
		fireAlarms();
		final GoogleMap map = ((MapView) car.findViewById(IdResources.mapview)).getMap();
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !AppRegistry.main.getDatabase().getDisruptionEventsExcludingTypes((String[]) null).isEmpty();
			}
		}, 10000));
		ClusterManager<?> events = null, works = null;
		// Only a CarTrafficFragment page sets the two managers; the ternaries keep the earlier
		// value for every other page, so both stay null if there is no such page.
		for (android.support.v4.app.Fragment page : car.getSupportFragmentManager().getFragments()) {
			events = page instanceof CarTrafficFragment ? AroundBoardsTaxiTest.<ClusterManager<?>> field(page, "mDisruptionEventsClusterManager") : events;
			works = page instanceof CarTrafficFragment ? AroundBoardsTaxiTest.<ClusterManager<?>> field(page, "mRoadWorksClusterManager") : works;
		}
		// The collection is taken once and read again inside the wait below, so that wait relies
		// on it showing markers added later.
		final Collection<Marker> items = events.getMarkerCollection().getMarkers();
		// The user zooms out: the events around come into view, each as its own marker.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.7600, 4.8600), 13));
		// At zoom 13 centred on the device, more than one event marker must appear within 10 s.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return items.size() > 1;
			}
		}, 10000));
		// The major road works come into view with them.
		assertTrue(works.getMarkerCollection().getMarkers().size() + works.getClusterMarkerCollection().getMarkers().size() > 0);
		// The order matters to callers: index 0 is events, index 1 is works.
		return new ClusterManager<?>[] { events, works };
	}

	@Test
	public void roadEventDetailsFromTheCarMap() throws Exception {
		final CarAroundActivity car = open(home(), "Voiture", CarAroundActivity.class);
		// The first event marker is enough, as any event opens the same details screen.
		Marker event = roadEventsOnTheCarMap(car)[0].getMarkerCollection().getMarkers().iterator().next();
		tap(((MapView) car.findViewById(IdResources.mapview)).getMap(), event);
		RoadWorksDetailsActivity details = (RoadWorksDetailsActivity) AppDriver.follow(car, 5000);
		// Falls back to 0 when the extra is missing, which would look up no event.
		long id = details.getIntent().getLongExtra("fr.ixsator.android_v3.around.MESSAGE_DISRUPTION_EVENT_ID", 0);
		// The event is read in the device language, fr here, so its comment matches the French
		// text on screen.
		DisruptionEvent shown = AppRegistry.main.getDatabase().getDisruptionEvent(id, true, Locale.getDefault().getLanguage());
		View root = details.getWindow().getDecorView();
		AppDriver.screenshot(details, "t2-roadworks");
		String place = text(root, IdResources.disruption_event_place);
		assertEquals(shown.getComments().get(0).toString(), place);
		// A passing value looks like "Accident sur A1, Nord (07:30 - 09:45)": a kind, a road, a
		// place and a time range.
		assertTrue(place, place.matches("(Accident|Travaux) sur .+, .+ \\(\\d\\d:\\d\\d - \\d\\d:\\d\\d\\)"));
		// The hours text must hold a full date and time such as 14/03/2024 08:30 somewhere within
		// it.
		assertTrue(text(root, IdResources.disruption_event_hoursTV).matches(".*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d.*"));
		assertTrue(text(root, IdResources.disruption_event_header_impact).length() > 0);
	}

	@Test
	public void endedRoadEventsLeaveTheCarMap() throws Exception {
		final CarAroundActivity car = open(home(), "Voiture", CarAroundActivity.class);
		ClusterManager<?>[] managers = roadEventsOnTheCarMap(car);
		ClusterManager<?> events = managers[0], works = managers[1];
		Collection<Marker> items = events.getMarkerCollection().getMarkers();
		// The next fetch finds the events over: it replaces them with none and refreshes the car screen.
		AppRegistry.main.getDatabase().deleteDisruptionEvents();
		car.refresh();
		AppDriver.run(500);
		// Both plain and cluster markers are counted, so an event left grouped in a cluster still
		// fails the check.
		assertEquals(0, items.size() + events.getClusterMarkerCollection().getMarkers().size());
		assertEquals(0, works.getMarkerCollection().getMarkers().size() + works.getClusterMarkerCollection().getMarkers().size());
	}

	@Test
	public void trainStationBoard() throws Exception {
		// A new user, whose position the app has not stored yet, opens the board from home.
		StationAroundActivity station = open(home(), "Train", StationAroundActivity.class);
		// Gives the board 2 s to load its departures before it is read.
		AppDriver.run(2000);
		AppDriver.screenshot(station, "t2-station");
		ViewGroup pager = (ViewGroup) station.findViewById(IdResources.pager);
		View departures = pager.getChildAt(0);
		assertEquals("Gare de Villeneuve (Villeneuve)", text(departures, IdResources.around_station_tv_stop_name));
		ListView rows = (ListView) departures.findViewById(IdResources.around_station_lv_hours);
		assertTrue(rows.getAdapter().getCount() > 1);
		// Starts empty because every string compares at or above "", so the first hour always
		// passes; zero-padded HH:MM strings sort in time order, for example "09:05" before
		// "10:00".
		String previous = "";
		for (int i = 0; i < rows.getChildCount(); i++) {
			String hour = text(rows.getChildAt(i), IdResources.hourstationnext_activity_display_tv_hour).trim();
			assertTrue(hour, hour.matches("\\d\\d:\\d\\d") && hour.compareTo(previous) >= 0);
			assertTrue(text(rows.getChildAt(i), IdResources.hourstationnext_activity_display_tv_direction).length() > 0);
			previous = hour;
		}
		// A departure opens its line's timetable: the train's hour at the station.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity timetable = AppDriver.follow(station, 5000);
		AppDriver.run(1000);
		// The board pads hours to two digits and the timetable does not, so one leading zero is
		// dropped: "08:15" becomes "8:15".
		assertEquals(text(rows.getChildAt(0), IdResources.hourstationnext_activity_display_tv_hour).trim().replaceFirst("^0", ""),
				text(timetable.getWindow().getDecorView(), IdResources.hourlinestops_display_tv_hour));
	}

	@Test
	public void airportBoard() throws Exception {
		// The airport board is reached from the car screen's mode switcher, not from a home tile.
		AirportAroundActivity airport = switchMode(open(home(), "Voiture", CarAroundActivity.class), "Avion", AirportAroundActivity.class);
		AppDriver.run(2000);
		AppDriver.screenshot(airport, "t2-airport");
		View departures = ((ViewGroup) airport.findViewById(IdResources.pager)).getChildAt(0);
		assertEquals("Aeroport Saint-Martin (Saint-Martin)", text(departures, IdResources.around_station_tv_stop_name));
		ListView rows = (ListView) departures.findViewById(IdResources.around_station_lv_hours);
		int boarding = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// The flight's BoardingPoint is "<gate>-<check-in>", gate 1 + number % 20, check-in 1 + number % 9.
			int number = Integer.parseInt(text(row, IdResources.hourairport_activity_display_tv_plane_number).replaceAll(".* ", ""));
			// Rows with an empty boarding point are skipped; only rows that show one are checked
			// and counted.
			if (text(row, IdResources.hourairport_activity_display_tv_boarding_point).length() > 0) {
				assertEquals("Embarquement : " + (1 + number % 20), text(row, IdResources.hourairport_activity_display_tv_boarding_point));
				assertEquals("Enregistrement : " + (1 + number % 9), text(row, IdResources.hourairport_activity_display_tv_checking_point));
				boarding++;
			}
		}
		// The board needs several rows, and at least one of them must show boarding details.
		assertTrue(rows.getChildCount() > 1 && boarding > 0);
	}

	/** The car screen on its taxi page, for a user who gave a phone number. */
	private static CarAroundActivity taxiPage() throws Exception {
		Activity home = home();
		fr.ixsator.android_v3.model.JourneySection2 user = AppRegistry.main.getSettings();
		// The number is stored through updateUser before the car screen opens, so the taxi page is
		// built for a user who has one.
		user.setPhoneNumber("0612345678");
		AppRegistry.main.getDatabase().updateUser(user);
		CarAroundActivity car = open(home, "Voiture", CarAroundActivity.class);
		((android.support.v4.view.ViewPager) car.findViewById(IdResources.pager)).setCurrentItem(2);
		AppDriver.run(3000);
		return car;
	}

	/** The taxi list of the screen, once it lists more than one taxi. */
	private static ListView listedTaxis(Activity screen) throws Exception {
		final ListView taxis = (ListView) screen.findViewById(IdResources.taxis_list);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts drawn child rows, not adapter entries, since rows are read back from the
				// children.
				return taxis.getChildCount() > 1;
			}
		}, 5000));
		return taxis;
	}

	@Test
	public void taxiHail() throws Exception {
		// Set to 1 for this test only; stop() puts back 5.
		standin.Taxis.hailStepSeconds = 1;
		CarAroundActivity car = taxiPage();
		ListView taxis = listedTaxis(car);
		int previous = 0;
		for (int i = 0; i < taxis.getChildCount(); i++) {
			// Distances read like "250m"; dropping the "m" leaves metres, which must never
			// decrease down the list.
			int metres = Integer.parseInt(text(taxis.getChildAt(i), IdResources.distance_value).replace("m", ""));
			assertTrue("nearest first", metres >= previous);
			previous = metres;
		}
		taxis.performItemClick(taxis.getChildAt(0), 0, 0);
		AppDriver.run(500);
		car.findViewById(IdResources.taxi_hail_action).performClick();
		AppDriver.run(1000);
		android.app.AlertDialog meeting = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The stored meeting place must look like a numbered street address: digits, a space,
		// text, a comma and more text.
		String place = TaxiPreferences.loadLocation(AppRegistry.main);
		assertTrue(place, place.matches("\\d+ .+, .+"));
		assertEquals("Le taxi viendra vous chercher à : " + place, text(meeting.getWindow().getDecorView(), android.R.id.message));
		// Confirming the meeting point sends the hail; its stored status must then read "emitted".
		meeting.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.run(1000);
		AppDriver.screenshot(car, "t2-taxi-hailed");
		assertEquals("En attente de réponse du taxi", text(car.findViewById(IdResources.pager), IdResources.taxi_current_status));
		assertEquals(place, text(car.findViewById(IdResources.pager), IdResources.taxi_meeting_place));
		assertEquals("emitted", TaxiPreferences.loadHailResponse(AppRegistry.main).status);
		// The taxi's latitude at hail time, kept so its later position can be shown to have moved.
		double hailedAt = TaxiPreferences.loadHailResponse(AppRegistry.main).taxi.position.lat;
		// The taxi answers and comes (the meeting point confirmed counts as the customer's acceptance).
		final View trip = car.findViewById(IdResources.pager);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return trip.findViewById(IdResources.taxi_end_button).isShown();
			}
		}, 15000));
		assertEquals("accepted_by_customer", TaxiPreferences.loadHailResponse(AppRegistry.main).status);
		assertEquals(AppDriver.app().getString(fr.ixsator.android_v3.R.string.taxi_is_comming), text(trip, IdResources.taxi_current_status));
		// On the map the taxi is where the hail read last put it, on its way.
		Incident coming = TaxiPreferences.loadHailResponse(AppRegistry.main);
		assertTrue(coming.taxi.position.lat != hailedAt);
		List<Double> taxiAt = new ArrayList<Double>();
		for (android.support.v4.app.Fragment page : car.getSupportFragmentManager().getFragments()) {
			// Only TaxiAroundFragment pages contribute their private markers list; every other
			// page yields an empty list.
			for (Marker marker : page instanceof TaxiAroundFragment ? AroundBoardsTaxiTest.<List<Marker>> field(page, "markers") : new ArrayList<Marker>()) {
				if ("Taxi".equals(marker.getTitle())) {
					taxiAt.add(marker.getPosition().latitude);
				}
			}
		}
		// Exactly one taxi marker, sitting at the position from the last stored hail response.
		assertEquals(java.util.Collections.singletonList(coming.taxi.position.lat), taxiAt);
		trip.findViewById(IdResources.taxi_end_button).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.run(1000);
		assertEquals(null, TaxiPreferences.loadHailResponse(AppRegistry.main));
		assertTrue(car.findViewById(IdResources.taxis_list).isShown());
	}

	@Test
	public void taxiListAfterTurningTheDevice() throws Exception {
		CarAroundActivity car = taxiPage();
		// Turning the device rebuilds the screen: the taxi panel comes back with one list of the taxis.
		car.recreate();
		AppDriver.run(3000);
		CarAroundActivity turned = (CarAroundActivity) AppRegistry.main.getTopActivity();
		int lists = 0;
		for (android.support.v4.app.Fragment page : turned.getSupportFragmentManager().getFragments()) {
			// Exactly one TaxiListFragment must survive, so a duplicate list added on rebuild
			// would make this two.
			lists += page instanceof fr.ixsator.android_v3.around.taxi.ui.TaxiListFragment ? 1 : 0;
		}
		assertEquals(1, lists);
		listedTaxis(turned);
	}

	@Test
	public void taxiHailAfterTurningTheDevice() throws Exception {
		taxiPage().recreate();
		AppDriver.run(3000);
		// After the turn, a taxi of the list opens its page, and the device is turned again on that page.
		ListView taxis = listedTaxis(AppRegistry.main.getTopActivity());
		taxis.performItemClick(taxis.getChildAt(0), 0, 0);
		AppDriver.run(500);
		// The second turn happens on the taxi's own page, not on the list.
		AppRegistry.main.getTopActivity().recreate();
		AppDriver.run(3000);
		Activity turned = AppRegistry.main.getTopActivity();
		// Children in the vehicle container show that the taxi page was rebuilt together with its
		// taxi.
		assertTrue(((ViewGroup) turned.findViewById(IdResources.taxi_vehicle_container)).getChildCount() > 0);
		// The page still hails its taxi.
		turned.findViewById(IdResources.taxi_hail_action).performClick();
		AppDriver.run(1000);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.run(1000);
		assertEquals("emitted", TaxiPreferences.loadHailResponse(AppRegistry.main).status);
	}

	@Test
	public void taxiListBackFromTheTripPage() throws Exception {
		CarAroundActivity car = taxiPage();
		ListView taxis = listedTaxis(car);
		taxis.performItemClick(taxis.getChildAt(0), 0, 0);
		AppDriver.run(500);
		// Back on a taxi's page comes back to the map, with the taxis listed under it again.
		car.onBackPressed();
		AppDriver.run(3000);
		assertTrue(car.findViewById(IdResources.taxis_list).isShown());
	}

	@Test
	public void hailStatesAsTheTripCardReadsThem() {
		// A missing response, before any hail, maps to the default state.
		assertEquals(HailState.DEFAULT_STATE, HailState.fromHailResponse(null));
		// Each pair is a server status and the state name it must give; both sent statuses share
		// HAIL_SENT, while a decline or an incident falls back to the default.
		String[][] cases = { { "emitted", "HAIL_SENT" }, { "received_by_taxi", "HAIL_SENT" }, { "accepted_by_taxi", "HAIL_CONFIRMED_BY_TAXI" },
				{ "accepted_by_customer", "HAIL_TAXI_IS_COMMING" }, { "declined_by_taxi", "DEFAULT_STATE" }, { "incident_customer", "DEFAULT_STATE" } };
		for (String[] c : cases) {
			Incident hail = new Incident();
			hail.status = c[0];
			HailState state = HailState.fromHailResponse(hail);
			assertEquals(c[0], c[1], state.name());
			// Only a taxi on its way lets the customer end or cancel the ride.
			assertEquals(c[0], "HAIL_TAXI_IS_COMMING".equals(c[1]) ? View.VISIBLE : View.GONE, state.getVisibility());
		}
		// A taxi's confirmation still shows as waiting for its answer.
		assertEquals("En attente de réponse du taxi", HailState.HAIL_CONFIRMED_BY_TAXI.getLabel());
	}

	@Test
	public void taxiServerAnswersAndFailures() throws Exception {
		TaxiRepositoryImpl repository = new TaxiRepositoryImpl();
		Incident asked = new Incident();
		asked.customerLat = 45.76;
		asked.customerLon = 4.86;
		asked.taxi = new TaxiInfo();
		asked.taxi.id = "t2";
		// A report without a hail id makes a hail; its status must come back as sent.
		TaxiUpdateResult made = repository.createReportRequest(new RideReport(asked, "emitted"));
		assertEquals("update_ok", made.status);
		assertEquals("emitted", made.incident.status);
		// The rating is set before the report is built, so an out-of-range value is already in
		// place when the report takes it.
		made.incident.ratingRide = 7;
		RideReport rating = new RideReport(made.incident, "incident_customer");
		assertEquals("a rating out of 1..5 is sent as 1", 1, rating.ratingRide);
		assertEquals("update_ok", repository.createReportRequest(rating).status);
		Incident unknown = new Incident();
		unknown.id = "h999";
		// An unknown hail id, h999, gives "network_issu" and no incident rather than an exception.
		TaxiUpdateResult lost = repository.createReportRequest(new RideReport(unknown, "incident_customer"));
		assertEquals("network_issu", lost.status);
		assertEquals(null, lost.incident);
		// With the server stopped, failures come back as results: null taxis from the position
		// request, and "network_issu" from the nearest-road request.
		StandInServer.stop();
		TaxisResult none = repository.createPositionRequest(45.76, 4.86);
		assertEquals(null, none.getTaxis());
		assertEquals("network_issu", repository.createNearestRoadRequest(45.76, 4.86).status);
	}

	@Test
	public void boardWithoutPassingTimesSaysSo() throws Exception {
		// Only the account is set up: no location and no home, as the board is launched directly.
		AppDriver.installed("user@example.fr");
		// A stop that no train serves, as the public-transport list opens it for a station stop.
		StationAroundActivity station = AppDriver.launch(StationAroundActivity.class,
				new Intent(AppDriver.app(), StationAroundActivity.class).putExtra("stop_id", 101).putExtra("network_id", 1));
		final View departures = ((ViewGroup) station.findViewById(IdResources.pager)).getChildAt(0);
		// Waits up to 5 s for the empty-list message, which appears only once the answer has come
		// in.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return departures.findViewById(IdResources.around_station_tv_lv_hours_msg).isShown();
			}
		}, 5000));
		assertEquals("Aucun horaire disponible", text(departures, IdResources.around_station_tv_lv_hours_msg));
		assertEquals(0, ((ListView) departures.findViewById(IdResources.around_station_lv_hours)).getCount());
	}
}
