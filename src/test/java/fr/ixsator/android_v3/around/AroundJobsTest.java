package fr.ixsator.android_v3.around;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.boot.BootSplashActivity;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.around.publictransport.PublicTransportTimetableActivity;
import fr.ixsator.android_v3.around.publictransport.StopHourAdapter;

/** The around-me screens, each opened from home's mode switcher with the device near the sample network's centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AroundJobsTest {

	@Before
	public void up() throws Exception {
		AppDriver.boot();
		// A new process: no places preloaded by an earlier run of the app in this JVM.
		AppRegistry.setStops(null);
		AppRegistry.setLines(null);
		AppRegistry.setAlerts(null);
		AppDriver.installed("user@example.fr");
		LocationManager manager = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.7600);
		here.setLongitude(4.8600);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(here);
	}

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void down() {
		TimeZone.setDefault(zone);
		standin.StandInServer.stop();
	}

	/** Starts the app from its launcher to home and opens an around screen with home's mode switcher (the slab so labelled). */
	static AroundActivity openFromHome(String label) throws Exception {
		return openFromHome(label, false);
	}

	static AroundActivity openFromHome(String label, boolean offline) throws Exception {
		Activity home = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		while (!(home instanceof HomeActivity)) {
			home = AppDriver.follow(home, 30000);
		}
		if (offline) {
			standin.StandInServer.stop();
		}
		assertTrue(click(home.getWindow().getDecorView(), label));
		return (AroundActivity) AppDriver.follow(home, 10000);
	}

	static boolean click(View v, String label) {
		if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	/** The texts a view shows, each followed by '|'. */
	static String texts(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** The rows of a list as its adapter draws them, one a line. */
	static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return b.toString();
	}

	static <T> T waitFor(final Callable<T> value) throws Exception {
		final Object[] got = new Object[1];
		AppDriver.waitFor(() -> (got[0] = value.call()) != null, 15000);
		assertNotNull("nothing came", got[0]);
		@SuppressWarnings("unchecked")
		T t = (T) got[0];
		return t;
	}

	static <T> T page(AroundActivity around, Class<T> cls) throws Exception {
		return waitFor(() -> {
			for (android.support.v4.app.Fragment f : around.getSupportFragmentManager().getFragments()) {
				if (cls.isInstance(f) && f.getView() != null) {
					return cls.cast(f);
				}
			}
			return null;
		});
	}

	/** Delivers the repeating alarms the app set for a service, as the system would when they come due. */
	static void fireAlarms(Class<?> service) throws Exception {
		AlarmManager alarms = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (alarm.operation != null && service.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				alarm.operation.send();
			}
		}
	}

	@Test
	public void publicTransportAroundMe() throws Exception {
		AroundActivity around = openFromHome("Bus");
		final ListView list = (ListView) around.findViewById(IdResources.around_ListV_stations);
		String rows = waitFor(() -> list.getAdapter() instanceof StopHourAdapter && list.getAdapter().getCount() > 1 ? rows(list) : null);
		AppDriver.screenshot(around, "10-public-transport-around");
		// The nearest stops first, each with its lines' next passings as waits.
		assertTrue(rows, rows.startsWith("Gare Centrale|\nT1|Parc Nord|"));
		assertTrue(rows, rows.replaceAll("(?m)^[^|\n]*\\|\n", "").matches("(?s)([^\n]*\\|[^\n]*\\|\\d+ (h \\d+ )?min( - \\d+ (h \\d+ )?min){3}\\|\n)+"));
		// The map shows the stops around, the train station among them, once the user zooms out to see them.
		AbstractAroundStationsFragment map = page(around, AbstractAroundStationsFragment.class);
		map.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(map.mMap.getCameraPosition().target, 13));
		AppDriver.run(500);
		assertEquals(3, map.mImportantPOIsClusterManagers.get(3).getMarkerCollection().getMarkers().size());
	}

	/** The names of the stop rows of the around list, in order. */
	static String stops(String rows) {
		return rows.replaceAll("(?m)^[^|\n]*\\|[^|\n]*\\|[^\n]*\n", "").replace("|\n", ",");
	}

	@Test
	public void tappedStopBecomesTheReference() throws Exception {
		AroundActivity around = openFromHome("Bus");
		final ListView list = (ListView) around.findViewById(IdResources.around_ListV_stations);
		waitFor(() -> list.getAdapter() instanceof StopHourAdapter && list.getAdapter().getCount() > 1 ? true : null);
		assertEquals("Gare Centrale,Place des Arts,Hotel de Ville,Universite,Saint-Martin Centre,Parc Nord,Aeroport,", stops(rows(list)));
		AbstractAroundStationsFragment map = page(around, AbstractAroundStationsFragment.class);
		map.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(map.mMap.getCameraPosition().target, 13));
		AppDriver.run(500);
		// The user taps the Place des Arts stop on the map: the map tells the app's marker listener.
		com.google.android.gms.maps.model.Marker arts = null;
		for (com.google.android.gms.maps.model.Marker m : map.mImportantPOIsClusterManagers.get(3).getMarkerCollection().getMarkers()) {
			arts = m.getPosition().longitude == 4.845 ? m : arts;
		}
		java.lang.reflect.Field listener = map.mMap.getClass().getDeclaredField("onMarkerClickListener");
		listener.setAccessible(true);
		((com.google.android.gms.maps.GoogleMap.OnMarkerClickListener) listener.get(map.mMap)).onMarkerClick(arts);
		String rows = waitFor(() -> stops(rows(list)).startsWith("Place des Arts,") ? rows(list) : null);
		assertEquals("Place des Arts,Hotel de Ville,Gare Centrale,Universite,Parc Nord,Saint-Martin Centre,Aeroport,", stops(rows));
	}

	@Test
	public void stopsClusterWhenZoomedOut() throws Exception {
		AroundActivity around = openFromHome("Bus");
		final ListView list = (ListView) around.findViewById(IdResources.around_ListV_stations);
		waitFor(() -> list.getAdapter() instanceof StopHourAdapter && list.getAdapter().getCount() > 1 ? true : null);
		AbstractAroundStationsFragment map = page(around, AbstractAroundStationsFragment.class);
		POIClusterManager stops = map.mImportantPOIsClusterManagers.get(3);
		// Zoomed out on the town, the stops close together show as one cluster.
		map.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(45.7650, 4.8600), 12));
		AppDriver.run(500);
		int single = stops.getMarkerCollection().getMarkers().size(), clusters = stops.getClusterMarkerCollection().getMarkers().size();
		assertTrue(single + "/" + clusters, clusters >= 1 && single + 2 * clusters <= 7);
		// Zoomed in (past 15.5 the grouping is the closest one), each stop shows on its own: Gare Centrale and the train station.
		map.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(45.7600, 4.8600), 16));
		AppDriver.run(500);
		assertEquals(0, stops.getClusterMarkerCollection().getMarkers().size());
		assertEquals(2, stops.getMarkerCollection().getMarkers().size());
	}

	@Test
	public void stopHoursAnswers() throws Exception {
		AroundActivity around = openFromHome("Bus");
		final ListView list = (ListView) around.findViewById(IdResources.around_ListV_stations);
		String rows = waitFor(() -> list.getAdapter() instanceof StopHourAdapter && list.getAdapter().getCount() > 1 ? rows(list) : null);
		AbstractAroundStationsFragment map = page(around, AbstractAroundStationsFragment.class);
		android.content.res.Resources res = around.getResources();
		// A failed answer keeps the passings shown; an empty one leaves no passing to show.
		map.stopHourJsonLoaded(null, ("{\"StatusCode\":500,\"Message\":\"down\",\"Data\":{}}").getBytes());
		assertEquals(rows, rows(list));
		map.stopHourJsonLoaded(null, ("{\"StatusCode\":" + res.getInteger(fr.ixsator.android_v3.IntegerResources.webservices_emptyanswer_status_code)
				+ ",\"Data\":{\"Hours\":[],\"VehicleJourneys\":[]}}").getBytes());
		assertEquals("", rows(list));
	}

	@Test
	public void lineTimetableOfStop() throws Exception {
		// The device's clock reads 11:50 whatever the hour of the run, so that the bus's run ends within the day.
		AppDriver.clockAt(710);
		AroundActivity around = openFromHome("Bus");
		final ListView list = (ListView) around.findViewById(IdResources.around_ListV_stations);
		waitFor(() -> list.getAdapter() instanceof StopHourAdapter && list.getAdapter().getCount() > 2 ? true : null);
		// The bus line towards Aeroport at Gare Centrale.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Activity timetable = AppDriver.follow(around, 10000);
		assertTrue(timetable instanceof PublicTransportTimetableActivity);
		String shown = waitFor(() -> texts(timetable.getWindow().getDecorView()).contains("'|") ? texts(timetable.getWindow().getDecorView()) : null);
		AppDriver.screenshot(timetable, "11-line-timetable");
		// Its title and stop, the day's passings by hour, and the run's next stops along the line with their waits
		// ("--" at the stop while the bus stands there).
		assertTrue(shown, shown.contains("|Bus 12 direction Aeroport|Arrêt Gare Centrale|"));
		assertTrue(shown, shown.matches(".*\\|05h\\|.*\\|Gare Centrale\\|(\\d+'|--)\\|.*\\|Saint-Martin Centre\\|\\d+'\\|Aeroport\\|\\d+'\\|.*"));
	}

	@Test
	public void lineTimetableLateInTheEvening() throws Exception {
		// At 23:50 the bus's run reaches its next stops after midnight: they still show their waits.
		AppDriver.clockAt(23 * 60 + 50);
		AroundActivity around = openFromHome("Bus");
		final ListView list = (ListView) around.findViewById(IdResources.around_ListV_stations);
		waitFor(() -> list.getAdapter() instanceof StopHourAdapter && list.getAdapter().getCount() > 2 ? true : null);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Activity timetable = AppDriver.follow(around, 10000);
		String shown = waitFor(() -> texts(timetable.getWindow().getDecorView()).contains("'|") ? texts(timetable.getWindow().getDecorView()) : null);
		assertTrue(shown, shown.matches(".*\\|Gare Centrale\\|(\\d+'|--)\\|.*\\|Saint-Martin Centre\\|\\d+'\\|Aeroport\\|\\d+'\\|.*"));
	}

	@Test
	public void bikesAroundMe() throws Exception {
		AroundActivity bikes = openFromHome("Vélo");
		// The availability feed comes in when the app's refresh alarm goes off.
		fireAlarms(Class.forName("fr.ixsator.android_v3.service.ServiceBikeStationAvailibility"));
		AbstractAroundStationsFragment take = page(bikes, AbstractAroundStationsFragment.class);
		String taken = waitFor(() -> rows(take.mListV).matches("(?s)\\d+\\|.*") ? rows(take.mListV) : null);
		bikes.getViewPager().setCurrentItem(1);
		ListView returnList = (ListView) waitFor(() -> bikes.getSupportFragmentManager().getFragments().get(1).getView()).findViewById(IdResources.around_ListV_stations);
		String free = rows(returnList);
		AppDriver.screenshot(bikes, "12-bikes-around");
		// Nearest first; bikes to take on the first tab, free places to return one on the second.
		assertTrue(taken, taken.matches("\\d+\\|Station velo Gare\\|\\|\\|95 m\\|\n\\d+\\|Station velo Arts\\|\\|\\|1.7 km\\|\n\\d+\\|Station velo Parc\\|\\|\\|3.6 km\\|\n"));
		assertTrue(free, free.matches("(\\d+\\|places\\|Station velo \\w+\\|\\|\\|[0-9.]+ k?m\\|\n){3}"));
		// At a station the bikes and the free places fill its 16 docks.
		assertEquals(16, Integer.parseInt(taken.split("\\|")[0]) + Integer.parseInt(free.split("\\|")[0]));
		// The map tab lays the bike paths image over the map.
		bikes.getViewPager().setCurrentItem(2);
		final AroundMapFragment paths = page(bikes, fr.ixsator.android_v3.around.parkingstation.bike.BikeMapFragment.class);
		final java.lang.reflect.Field overlays = paths.mMap.getClass().getDeclaredField("groundOverlays");
		overlays.setAccessible(true);
		waitFor(() -> ((java.util.List<?>) overlays.get(paths.mMap)).isEmpty() ? null : true);
	}

	@Test
	public void carAroundMe() throws Exception {
		AroundActivity car = openFromHome("Voiture");
		fireAlarms(Class.forName("fr.ixsator.android_v3.service.ServiceParkingAvailibility"));
		// The traffic tab lays the server's traffic image over the map.
		Object traffic = page(car, fr.ixsator.android_v3.around.parkingstation.car.CarTrafficFragment.class);
		java.lang.reflect.Field field = traffic.getClass().getDeclaredField("carTraficControler");
		field.setAccessible(true);
		final Object controler = field.get(traffic);
		final java.lang.reflect.Field overlay = controler.getClass().getDeclaredField("trafficImageOverlay");
		overlay.setAccessible(true);
		waitFor(() -> overlay.get(controler));
		// The car parks with their free places, nearest first.
		car.getViewPager().setCurrentItem(1);
		final ListView parks = (ListView) waitFor(() -> car.getSupportFragmentManager().getFragments().get(1).getView()).findViewById(IdResources.around_ListV_stations);
		String rows = waitFor(() -> rows(parks).matches("(?s)\\d+\\|.*") ? rows(parks) : null);
		assertTrue(rows, rows.matches("\\d+\\|places\\|Parc relais Saint-Martin\\|\\|3.7 km\\|\n\\d+\\|places\\|Parc relais Nord\\|\\|3.8 km\\|\n"));
		// The taxi companies; choosing one calls it.
		car.getViewPager().setCurrentItem(2);
		final ListView taxis = (ListView) waitFor(() -> car.getSupportFragmentManager().getFragments().get(2).getView()).findViewById(IdResources.around_taxi_lv_infos);
		waitFor(() -> taxis.getAdapter().getCount() == 3 ? true : null);
		AppDriver.screenshot(car, "13-car-around");
		assertEquals("Taxis Villeneuve|0400000001|\nAllo Taxi Saint-Martin|0400000002|\nTaxi Aeroport|0400000003|\n", rows(taxis));
		taxis.performItemClick(taxis.getAdapter().getView(1, null, taxis), 1, 1);
		Intent call = AppDriver.nextStarted(car);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0400000002", call.getDataString());
	}

	@Test
	public void taxiCompaniesUnreachable() throws Exception {
		AroundActivity car = openFromHome("Voiture", true);
		car.getViewPager().setCurrentItem(2);
		final View taxis = waitFor(() -> car.getSupportFragmentManager().getFragments().get(2).getView());
		final ListView list = (ListView) taxis.findViewById(IdResources.around_taxi_lv_infos);
		// No list and no call to make: the error text stands in for the companies.
		waitFor(() -> list.getEmptyView() != null ? true : null);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(car.getString(fr.ixsator.android_v3.StringRes.Error), ((TextView) list.getEmptyView()).getText().toString());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void availabilityReplacesPreloadedPlaces() throws Exception {
		// A position from an earlier use: the app preloads the bike stations and car parks around it as it starts.
		Location before = new Location(LocationManager.GPS_PROVIDER);
		before.setLatitude(45.7600);
		before.setLongitude(4.8600);
		before.setTime(System.currentTimeMillis() - 3600000);
		AppRegistry.main.setLastKnownLocation(before);
		AroundActivity bikes = openFromHome("Vélo");
		AppDriver.waitFor(() -> AppRegistry.getLines() != null, 5000);
		fireAlarms(Class.forName("fr.ixsator.android_v3.service.ServiceBikeStationAvailibility"));
		AbstractAroundStationsFragment stations = page(bikes, AbstractAroundStationsFragment.class);
		waitFor(() -> rows(stations.mListV).matches("(?s)\\d+\\|Station velo Gare.*") ? true : null);
		AroundActivity car = openFromHome("Voiture");
		fireAlarms(Class.forName("fr.ixsator.android_v3.service.ServiceParkingAvailibility"));
		car.getViewPager().setCurrentItem(1);
		final ListView parks = (ListView) waitFor(() -> car.getSupportFragmentManager().getFragments().get(1).getView()).findViewById(IdResources.around_ListV_stations);
		waitFor(() -> rows(parks).matches("(?s)\\d+\\|places\\|Parc relais Saint-Martin.*") ? true : null);
	}
}
