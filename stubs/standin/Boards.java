/*
 * Part of the stand-in server (see StandInServer): the train-station and airport boards. The sample
 * network gets a train station and an airport stop (transports "Train" and "Avion", the names the
 * app's strings specific_transport_station and specific_transport_airport look for) served by a few
 * long-distance trains and flights running at fixed intervals. It answers the next passing times of
 * a stop (url_transport_get_next_station_passing_times: STOPID, DATETIME in the format of
 * url_transport_get_next_station_passing_times_date_format_request or empty for now, MAXITEMSBYTYPE):
 * the next departures and arrivals after that time, their times computed from the clock, with the
 * delays, cancellations and departed/landed states that follow from each run's number and day, and the
 * hours of the train run that a board row names along its line (url_line_hours_by_journey).
 */
package standin;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Boards {

	/** Transports of the board stops: id, name. */
	static final Object[][] TRANSPORTS = { { 2, "Train" }, { 3, "Avion" } };

	/** Board stops: id (logical = physical), town, name, latitude, longitude, transport. */
	public static final Object[][] STATIONS = {
			{ 1001, 1, "Gare de Villeneuve", 45.7597, 4.8608, 2 },
			{ 1002, 2, "Aeroport Saint-Martin", 45.7254, 5.0815, 3 } };

	/**
	 * Services: stop, line, 1 departure or 2 arrival, mode, operator, number prefix, number of the
	 * first run (each next run +2), other end, first run (minutes after midnight), interval, last run,
	 * terminal.
	 */
	static final Object[][] SERVICES = {
			{ 1001, 9001, 1, "TGV", "SNCF", "", 6601, "Paris Gare de Lyon", 6 * 60 + 4, 120, 20 * 60 + 4, null },
			{ 1001, 9001, 2, "TGV", "SNCF", "", 6602, "Paris Gare de Lyon", 7 * 60 + 56, 120, 21 * 60 + 56, null },
			{ 1001, 9002, 1, "TER", "SNCF", "", 17301, "Saint-Etienne Chateaucreux", 5 * 60 + 45, 30, 22 * 60 + 15, null },
			{ 1001, 9002, 2, "TER", "SNCF", "", 17302, "Saint-Etienne Chateaucreux", 6 * 60 + 12, 30, 22 * 60 + 42, null },
			{ 1001, 9003, 1, "TGV", "SNCF", "", 5101, "Marseille Saint-Charles", 7 * 60 + 33, 180, 19 * 60 + 33, null },
			{ 1001, 9003, 2, "TGV", "SNCF", "", 5102, "Marseille Saint-Charles", 9 * 60 + 27, 180, 21 * 60 + 27, null },
			{ 1002, 9101, 1, "AVION", "Air France", "AF", 7641, "Paris Orly", 6 * 60 + 30, 120, 20 * 60 + 30, "1" },
			{ 1002, 9101, 2, "AVION", "Air France", "AF", 7642, "Paris Orly", 8 * 60 + 15, 120, 22 * 60 + 15, "1" },
			{ 1002, 9102, 1, "AVION", "easyJet", "U2", 4411, "Nice Cote d'Azur", 7 * 60 + 10, 240, 19 * 60 + 10, "2" },
			{ 1002, 9102, 2, "AVION", "easyJet", "U2", 4412, "Nice Cote d'Azur", 9 * 60 + 5, 240, 21 * 60 + 5, "2" },
			{ 1002, 9103, 1, "AVION", "Lufthansa", "LH", 1075, "Francfort", 10 * 60 + 5, 360, 22 * 60 + 5, "1" },
			{ 1002, 9103, 2, "AVION", "Lufthansa", "LH", 1076, "Francfort", 9 * 60 + 20, 360, 21 * 60 + 20, "1" } };

	/** Airport boards keep a flight this long after it left or landed. */
	static final long KEPT_AFTER = 20 * 60000L;

	private Boards() {
	}

	static void register() {
		StandInServer.route("/api/nextstationpassingtimes", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				String date = request.param("DATETIME", "");
				long from = date.isEmpty() ? System.currentTimeMillis() : new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.FRANCE).parse(date).getTime();
				JSONArray rows = board((int) request.number("STOPID", 0), from, (int) request.number("MAXITEMSBYTYPE", 20));
				return StandInServer.Answer.json(Places.envelope(rows.length() > 0 ? 200 : 204, rows));
			}
		});
	}

	/**
	 * Adds the board stops and their transports to the reference database SampleNetwork builds, with the
	 * trains' lines (a train row opens its line's timetable): at the station, towards the other end (1)
	 * and from it (2).
	 */
	static void insert(SQLiteDatabase db) {
		for (Object[] transport : TRANSPORTS) {
			db.execSQL("INSERT INTO TRANSPORTEUR VALUES (?,?,NULL)", transport);
		}
		db.execSQL("INSERT INTO MODETRANSPORT VALUES (7,'TER','TER'),(8,'TGV','TGV')");
		for (Object[] stop : STATIONS) {
			db.execSQL("INSERT INTO ARRETLOGIQUE VALUES (?,?,?)", new Object[] { stop[0], stop[2], SampleNetwork.phonetic((String) stop[2]) });
			db.execSQL("INSERT INTO POINTARRET VALUES (?,?,?,?,?,?,?,0)", new Object[] { stop[0], stop[1], stop[0], stop[5], stop[2],
					String.valueOf(stop[3]), String.valueOf(stop[4]) });
			for (Object[] service : SERVICES) {
				if (service[0].equals(stop[0]) && !"AVION".equals(service[3]) && (Integer) service[2] == 1) {
					db.execSQL("INSERT INTO LIGNE VALUES (?,1,(SELECT MOTNO FROM MODETRANSPORT WHERE MOTLIB=?),?,?,?,NULL,NULL)",
							new Object[] { service[1], service[3], stop[5], stop[2] + " - " + service[7], service[3] });
					db.execSQL("INSERT INTO LIGNE_SENS VALUES (?,1,?),(?,2,?)", new Object[] { service[1], service[7], service[1], stop[2] });
					db.execSQL("INSERT INTO LIGNEARRET VALUES (?,?,1,1,1),(?,?,1,2,1)", new Object[] { service[1], stop[0], service[1], stop[0] });
				}
			}
		}
	}

	/**
	 * A train's hours along its line (url_line_hours_by_journey for a board line): at the station, in minutes
	 * after midnight, for the run that the board row's VehicleJourneyId names.
	 */
	static JSONObject lineHours(int line, int direction, int journey) throws Exception {
		for (Object[] service : SERVICES) {
			int minute = (Integer) service[8] + journey % 100 * (Integer) service[9];
			if (((Integer) service[1]) == line && ((Integer) service[2]) == direction && journey / 100 == line * 10 + direction
					&& minute <= (Integer) service[10]) {
				return Places.envelope(200, new JSONObject().put("VehicleJourneyId", journey).put("Hours", new JSONArray().put(new JSONObject()
						.put("StopId", service[0]).put("AimedArrivalTime", minute).put("AimedDepartureTime", minute)
						.put("TheoricArrivalTime", minute).put("TheoricDepartureTime", minute))));
			}
		}
		return Places.envelope(404, JSONObject.NULL);
	}

	/** Up to max departures and max arrivals at stop from the time from on, by time. */
	static JSONArray board(int stop, long from, int max) throws Exception {
		List<Object[]> runs = new ArrayList<Object[]>();
		for (Object[] service : SERVICES) {
			if (((Integer) service[0]) != stop) {
				continue;
			}
			boolean flight = "AVION".equals(service[3]);
			for (int day = -1; day <= 1; day++) {
				Calendar midnight = PassingTimes.midnight(from);
				midnight.add(Calendar.DAY_OF_MONTH, day);
				int first = (Integer) service[8], every = (Integer) service[9], last = (Integer) service[10];
				for (int k = 0; first + k * every <= last; k++) {
					Calendar aimed = (Calendar) midnight.clone();
					aimed.add(Calendar.MINUTE, first + k * every);
					int number = (Integer) service[6] + 2 * k;
					int seed = number + aimed.get(Calendar.DAY_OF_YEAR);
					boolean cancelled = flight && seed % 13 == 0;
					long delay = !cancelled && seed % 6 == 0 ? (5 + number % 3 * 5) * 60000L : 0;
					long expected = aimed.getTimeInMillis() + delay;
					if (expected >= from - (flight ? KEPT_AFTER : 0)) {
						runs.add(new Object[] { service, aimed.getTimeInMillis(), delay, number, k, cancelled });
					}
				}
			}
		}
		Collections.sort(runs, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Long.valueOf((Long) a[1]).compareTo((Long) b[1]);
			}
		});
		JSONArray rows = new JSONArray();
		int[] count = new int[3];
		for (Object[] run : runs) {
			Object[] service = (Object[]) run[0];
			int kind = (Integer) service[2];
			if (count[kind] < max || max <= 0) {
				count[kind]++;
				rows.put(row(service, (Long) run[1], (Long) run[2], (Integer) run[3], (Integer) run[4], (Boolean) run[5], from));
			}
		}
		return rows;
	}

	private static JSONObject row(Object[] service, long aimed, long delay, int number, int k, boolean cancelled, long now) throws Exception {
		int stop = (Integer) service[0], line = (Integer) service[1], kind = (Integer) service[2];
		boolean flight = "AVION".equals(service[3]);
		String here = stopName(stop), there = (String) service[7];
		long expected = aimed + delay;
		boolean gone = !cancelled && expected < now;
		int status = cancelled ? 3 : gone ? (kind == 1 ? 6 : 7) : 0;
		Object boarding = flight ? (kind == 1 ? ("2".equals(service[11]) ? "B" : "A") + (1 + number % 20) + "-" + (1 + number % 9) : JSONObject.NULL)
				: String.valueOf(1 + number % 7);
		return new JSONObject().put("StopId", stop).put("LineId", line).put("Direction", kind).put("TimeType", kind)
				.put("OriginId", kind == 1 ? stop : 0).put("DestinationId", kind == 2 ? stop : 0)
				.put("OriginRef", "").put("DestinationRef", "").put("OriginName", kind == 1 ? here : there)
				.put("DestinationName", kind == 1 ? there : here).put("TransportMode", service[3]).put("VehicleType", service[3])
				.put("VehicleJourneyId", line * 1000 + kind * 100 + k).put("VehicleJourneyRef", String.valueOf(number))
				.put("VJourneyActivityCode", String.valueOf(number)).put("LineName", (service[5] + " " + number).trim())
				.put("OperatorName", service[4]).put("Terminal", service[11] == null ? JSONObject.NULL : service[11])
				.put("BoardingPoint", boarding).put("BoardingStatus", status).put("AimedTime", jsonDate(aimed))
				.put("PredictedTime", delay > 0 ? jsonDate(expected) : JSONObject.NULL).put("RealTime", gone ? jsonDate(expected) : JSONObject.NULL);
	}

	static String stopName(int id) {
		for (Object[] stop : STATIONS) {
			if (((Integer) stop[0]) == id) {
				return (String) stop[2];
			}
		}
		return SampleNetwork.stopName(id);
	}

	/** A time as the service writes it: /Date(epoch ms+hhmm)/ with the local offset. */
	static String jsonDate(long millis) {
		int offset = TimeZone.getDefault().getOffset(millis) / 60000;
		return String.format(Locale.ROOT, "/Date(%d%c%02d%02d)/", millis, offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60);
	}
}
