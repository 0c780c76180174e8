/*
 * Checks the rules the journey screens depend on in two ways. The first test builds planner
 * answers as JSON strings with point and answer, passes them to JourneyParser.loadJourney through
 * parse, and compares the status code returned for each mode. The second test drives the app from
 * the home screen for an unknown place and an arrive-by search. It reuses the JourneyJobsTest
 * helpers to reach home, pick places, set the date and time and read offers.
 */
package fr.ixsator.android_v3.journey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.json.JourneyParser;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;

/** The rules the journey jobs rest on: the planner answer's discard rules, the arrive-by choice, a place not found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JourneyRulesTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.boot();
	}

	@After
	public void tearDown() {
		// Stops StandInServer after every test, including the parser test that never launches a
		// screen.
		standin.StandInServer.stop();
	}

	/**
	 * Builds one place under key (Site or StopPlace) with a fixed time, the BOARDING_POSITION type
	 * and city Villeneuve; id, Lat and Long are written as JSON strings, so 45.764 becomes
	 * "45.764".
	 */
	static String point(String key, int id, String name, double lat, double lon) {
		return "{\"Time\":\"2030-05-02 08:00:00\",\"" + key + "\":{\"id\":\"" + id + "\",\"Type\":\"BOARDING_POSITION\",\"Name\":\"" + name
				+ "\",\"CityName\":\"Villeneuve\",\"Position\":{\"Lat\":\"" + lat + "\",\"Long\":\"" + lon + "\"}}}";
	}

	/** A planner answer: a leg of mode walking metres from Hotel de Ville to Gare Centrale, then the T1 tram to Universite. */
	static String answer(String status, String mode, int metres) {
		// The leg of the given mode runs from site 102 to 101 between 08:00 and 08:10. It has a
		// single path link of the same metres, so the leg distance and its link always agree.
		String leg = "{\"Leg\":{\"TransportMode\":\"" + mode + "\",\"Distance\":\"" + metres + "\",\"Departure\":{\"Time\":\"2030-05-02 08:00:00\",\"Site\":{\"id\":\"102\",\"Type\":\"BOARDING_POSITION\"}},"
				+ "\"Arrival\":{\"Time\":\"2030-05-02 08:10:00\",\"Site\":{\"id\":\"101\",\"Type\":\"BOARDING_POSITION\"}},\"pathLinks\":{\"PathLink\":[{\"Distance\":\"" + metres
				+ "\",\"Departure\":" + point("Site", 102, "Hotel de Ville", 45.764, 4.835) + ",\"Arrival\":" + point("Site", 101, "Gare Centrale", 45.76, 4.86) + "}]}}}";
		String tram = "{\"PTRide\":{\"TransportMode\":\"TRAMWAY\",\"Distance\":\"4998\",\"Line\":{\"id\":\"10\"},\"PTNetwork\":{\"id\":\"1\"},\"Direction\":{\"Id\":\"1\"},"
				+ "\"Departure\":{\"Time\":\"2030-05-02 08:11:00\",\"StopPlace\":{\"id\":\"101\",\"Type\":\"BOARDING_POSITION\"}},\"Arrival\":{\"Time\":\"2030-05-02 08:27:00\",\"StopPlace\":{\"id\":\"104\",\"Type\":\"BOARDING_POSITION\"}},"
				+ "\"steps\":{\"Step\":[{\"Distance\":\"4998\",\"Departure\":" + point("StopPlace", 101, "Gare Centrale", 45.76, 4.86) + ",\"Arrival\":" + point("StopPlace", 104, "Universite", 45.78, 4.87) + "}]}}}";
		// The trip total is metres plus the tram's 4998, so 300 gives 5298; the status comment
		// reads Trop loin unless the caller replaces it.
		return "{\"Status\":{\"Code\":\"" + status + "\",\"comment\":\"Trop loin\"},\"trips\":{\"Trip\":[{\"DepartureTime\":\"2030-05-02 08:00:00\",\"ArrivalTime\":\"2030-05-02 08:27:00\","
				+ "\"Distance\":\"" + (metres + 4998) + "\",\"InterchangeNumber\":\"0\",\"sections\":{\"Section\":[" + leg + "," + tram + "]}}]}}";
	}

	static int parse(Journey2 journey, String answer, int mode) {
		// Only the first element of the loader's result pair is kept, the status code the test
		// compares.
		return JourneyParser.loadJourney(0, AppRegistry.main.getDatabase(), journey, answer, mode).first;
	}

	@Test
	public void plannerAnswerRules() throws Exception {
		AppDriver.installed("user@example.fr");
		// One saved Journey2 is reused by every parse call, so each answer is loaded against the
		// same journey.
		Journey2 journey = new Journey2();
		journey.save();
		// Public transport: kept with a short walk to the tram, discarded when the walk exceeds the walk distance (800 m).
		assertEquals(0, parse(journey, answer("OK", "WALK", 300), 0));
		// 300 m stays under the 800 m walk distance and keeps the offer (0); 1200 m is past it and
		// gives 1.
		assertEquals(1, parse(journey, answer("OK", "WALK", 1200), 0));
		// Walk only: discarded beyond the walk distance; carpooling: discarded without a carpool leg.
		assertEquals(1, parse(journey, answer("OK", "WALK", 300), 8));
		assertEquals(1, parse(journey, answer("OK", "WALK", 300), 9));
		// The same 300 m answer gives 1 for mode 9 with a WALK leg and 0 once the leg is CAR_POOL,
		// so the leg's mode alone decides.
		assertEquals(0, parse(journey, answer("OK", "CAR_POOL", 300), 9));
		// Planner statuses: no solution (1), an error (3).
		assertEquals(1, parse(journey, answer("NO_SOLUTION_FOR_REQUEST", "WALK", 300).replace("Trop loin", "none"), 0));
		assertEquals(3, parse(journey, answer("INTERNAL_ERROR", "WALK", 300), 0));
	}

	@Test
	public void arriveByAndPlaceNotFound() throws Exception {
		HomeActivity home = JourneyJobsTest.home();
		// The origin is set first, so the Go check below can only fail on the missing destination.
		JourneyJobsTest.pick(home, IdResources.home_textView_proximity, "Gare", "Gare Centrale");
		// A place the network doesn't have: no rows; going back keeps no destination, and Go asks for one.
		home.findViewById(IdResources.home_textView_destination).performClick();
		JourneySelectActivity picker = AppDriver.launch(JourneySelectActivity.class, shadowOf(home).getNextStartedActivity());
		((TextView) picker.findViewById(IdResources.journeyselect_activity_et_select)).setText("Xylophone");
		AppDriver.run(1000);
		assertEquals(0, ((ListView) picker.findViewById(IdResources.journeyselect_activity_lv_select)).getAdapter().getCount());
		picker.onBackPressed();
		home.findViewById(IdResources.home_button_lets_go).performClick();
		assertEquals("Choisissez une arrivée", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The picker intent was already taken from the queue when the picker was launched, so null
		// here means Go started nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		// Arrive by 09:00 tomorrow: the tram offer arrives in time, not before 08:40.
		JourneyJobsTest.pick(home, IdResources.home_textView_destination, "Universite", "Universite");
		Calendar when = JourneyJobsTest.tomorrowAt8();
		when.set(Calendar.HOUR_OF_DAY, 9);
		// departAt sets tomorrow at 09:00 through both choosers; the time chooser is then opened
		// again only to switch it to arrive mode, keeping the 09:00 already set.
		JourneyJobsTest.departAt(home, when);
		home.findViewById(IdResources.home_button_time_picker_dialog).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(IdResources.home_time_arrive_radio_button)).setChecked(true);
		dialog.findViewById(IdResources.home_time_ok).performClick();
		home.findViewById(IdResources.home_button_lets_go).performClick();
		JourneySynthesisV2Activity results = (JourneySynthesisV2Activity) AppDriver.follow(home, 5000);
		List<Object> offers = JourneyJobsTest.offers(results, 1);
		Offer tram = (Offer) offers.get(0);
		assertEquals(0, tram.getModeId());
		// Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss string are HH:mm, and zero-padded times
		// compare correctly as text, so the offer must arrive between 08:40 and 09:00 inclusive.
		String arrival = tram.getArrivalDate().substring(11, 16);
		assertTrue(arrival, arrival.compareTo("09:00") <= 0 && arrival.compareTo("08:40") >= 0);
	}
}
