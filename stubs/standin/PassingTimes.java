/*
 * Part of the stand-in server (see StandInServer): the passing times of the sample lines, read from
 * Timetable. It answers the stop hours (url_stop_hour: STOPIDS a|b|c, DATETIME yyyy-MM-dd_HH-mm or a
 * whole day yyyy-MM-dd, LINEID and DIRECTION, 0 for all, MAXITEMSBYSTOP, 0 for no limit) and the hours
 * of one vehicle journey at every stop of its line (url_line_hours_by_journey: LINEID, DIRECTION,
 * DATETIME, VEHICLEJOURNEYID). Times are minutes after midnight (1440 and more after the next
 * midnight); a vehicle journey id names one run of a line: line, direction and the minute it leaves
 * its first stop after the midnight that starts its service day.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class PassingTimes {

	private PassingTimes() {
	}

	static void register() {
		StandInServer.route("/api/stophours", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.json(stopHours(request));
			}
		});
		StandInServer.route("/api/linehours", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.json(lineHours(request));
			}
		});
	}

	/** The id of the run of line in direction that leaves its first stop minute minutes after its service day's midnight. */
	public static int vehicleJourneyId(int line, int direction, int minute) {
		return line * 100000 + direction * 10000 + minute;
	}

	/** The vehicle journey id of the run leaving the stop at index at departure (ms). */
	public static int vehicleJourneyId(int line, int direction, int index, long departure) {
		long first = departure - Timetable.offset(line, direction, index) * 60000L;
		return vehicleJourneyId(line, direction, minutes(serviceDay(first), first));
	}

	static JSONObject stopHours(StandInServer.Request request) throws Exception {
		String date = request.param("DATETIME", "");
		boolean wholeDay = date.length() <= "yyyy-MM-dd".length();
		int max = (int) request.number("MAXITEMSBYSTOP", 0);
		long dayStart = midnight(parse(date)).getTimeInMillis();
		// A whole day is the calendar day, with the runs still out after the previous midnight.
		long from = wholeDay ? dayStart - 3600000L : parse(date);
		long end = wholeDay || max <= 0 ? dayStart + (wholeDay ? 24 : 24 + Timetable.FIRST_HOUR) * 3600000L : Long.MAX_VALUE;
		int lineAsked = (int) request.number("LINEID", 0), directionAsked = (int) request.number("DIRECTION", 0);
		JSONArray hours = new JSONArray();
		Map<Integer, JSONObject> journeys = new LinkedHashMap<Integer, JSONObject>();
		for (String id : request.param("STOPIDS", "").split("\\|")) {
			int stop;
			try {
				stop = Integer.parseInt(id.trim());
			} catch (NumberFormatException e) {
				continue;
			}
			for (Object[] line : SampleNetwork.LINES) {
				int lineId = (Integer) line[0];
				for (int direction = 1; direction <= 2; direction++) {
					if ((lineAsked > 0 && lineAsked != lineId) || (directionAsked > 0 && directionAsked != direction)) {
						continue;
					}
					int[] stops = Timetable.stops(lineId, direction);
					int index = Timetable.indexOf(stops, stop);
					// A run ends at its last stop: that passing is given only when the line is asked (for its timetable).
					if (index < 0 || (index == stops.length - 1 && lineAsked == 0)) {
						continue;
					}
					int count = 0;
					for (long t = Timetable.nextDeparture(lineId, direction, index, from); t < end && (max <= 0 || count < max);
							t = Timetable.nextDeparture(lineId, direction, index, t + 60000)) {
						if (t < dayStart) {
							continue;
						}
						int journey = vehicleJourneyId(lineId, direction, index, t);
						Object minute = minutes(dayStart, t);
						hours.put(new JSONObject().put("LineId", lineId).put("StopId", stop).put("VehicleJourneyId", journey)
								.put("RealDepartureTime", JSONObject.NULL).put("PredictedDepartureTime", JSONObject.NULL)
								.put("AimedDepartureTime", minute).put("TheoricDepartureTime", minute));
						if (!journeys.containsKey(journey)) {
							journeys.put(journey, new JSONObject().put("Id", journey).put("JourneyDirection", direction)
									.put("JourneyDestination", SampleNetwork.stopName(stops[stops.length - 1])).put("LastStopId", stops[stops.length - 1]));
						}
						count++;
					}
				}
			}
		}
		JSONArray vehicleJourneys = new JSONArray();
		for (JSONObject journey : journeys.values()) {
			vehicleJourneys.put(journey);
		}
		return Places.envelope(hours.length() > 0 ? 200 : 204, new JSONObject().put("Hours", hours).put("VehicleJourneys", vehicleJourneys));
	}

	/**
	 * One run at every stop of its line, in minutes after its service day's midnight: the asked vehicle
	 * journey on the service day of DATETIME (the next day's once that one has been over for an hour),
	 * or else the first run of LINEID/DIRECTION not yet at its last stop at DATETIME. A board's train line
	 * is answered by Boards.
	 */
	static JSONObject lineHours(StandInServer.Request request) throws Exception {
		long when = parse(request.param("DATETIME", ""));
		int journey = (int) request.number("VEHICLEJOURNEYID", 0);
		int line = (int) request.number("LINEID", 0), direction = (int) request.number("DIRECTION", 0);
		if (line <= 0 && journey > 0) {
			line = journey / 100000;
		}
		if (direction <= 0 && journey > 0) {
			direction = journey / 10000 % 10;
		}
		if (Timetable.line(line) == null) {
			return Boards.lineHours(line, direction, journey);
		}
		if (direction < 1 || direction > 2) {
			return Places.envelope(404, JSONObject.NULL);
		}
		int[] stops = Timetable.stops(line, direction);
		long first;
		if (journey / 10000 == line * 10 + direction) {
			first = serviceDay(when) + journey % 10000 * 60000L;
			// The run of the next day once this day's has been over for an hour.
			if (Timetable.at(line, direction, stops.length - 1, first, 0) < when - 3600000L) {
				first += 24 * 3600000L;
			}
		} else {
			long last = Timetable.nextDeparture(line, direction, stops.length - 1, when);
			first = Timetable.at(line, direction, 0, last, stops.length - 1);
		}
		long dayStart = serviceDay(first);
		JSONArray hours = new JSONArray();
		for (int k = 0; k < stops.length; k++) {
			Object minute = minutes(dayStart, Timetable.at(line, direction, k, first, 0));
			hours.put(new JSONObject().put("StopId", stops[k]).put("AimedArrivalTime", minute).put("AimedDepartureTime", minute)
					.put("TheoricArrivalTime", minute).put("TheoricDepartureTime", minute).put("RealArrivalTime", JSONObject.NULL)
					.put("RealDepartureTime", JSONObject.NULL).put("PredictedArrivalTime", JSONObject.NULL)
					.put("PredictedDepartureTime", JSONObject.NULL));
		}
		return Places.envelope(200, new JSONObject().put("VehicleJourneyId", vehicleJourneyId(line, direction, 0, first)).put("Hours", hours));
	}

	/** DATETIME as the app sends it (yyyy-MM-dd_HH-mm, or yyyy-MM-dd for a whole day); now when absent. */
	static long parse(String date) throws ParseException {
		if (date.isEmpty()) {
			return System.currentTimeMillis();
		}
		return new SimpleDateFormat(date.length() > "yyyy-MM-dd".length() ? "yyyy-MM-dd_HH-mm" : "yyyy-MM-dd", Locale.FRANCE).parse(date).getTime();
	}

	/** The midnight starting the service day of a time: runs after midnight belong to the day before. */
	static long serviceDay(long millis) {
		return midnight(millis - Timetable.FIRST_HOUR * 3600000L).getTimeInMillis();
	}

	static Calendar midnight(long millis) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	static int minutes(long dayStart, long millis) {
		return (int) Math.round((millis - dayStart) / 60000.0);
	}
}
