/*
 * Part of the stand-in server (see StandInServer): the live availability feeds of the sample bike
 * stations and car parks (url_bikestation_availability, url_parking_availability). Bikes and free
 * places follow the time of day: bikes leave the outer stations in the morning and come back at night,
 * park-and-rides fill up with the morning commute and empty in the evening.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Availability {

	private Availability() {
	}

	static void register() {
		StandInServer.route("/api/bikestations/availability", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.json(bikeStations(System.currentTimeMillis()));
			}
		});
		StandInServer.route("/api/parkings/availability", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.json(parkings(System.currentTimeMillis()));
			}
		});
	}

	/** {"Data":[{Id, BikeStationRef (the place's import id), BikeStationStatus, FreeBikes, FreePlaces, RecordedAtTimeString}]}. */
	static JSONObject bikeStations(long now) throws Exception {
		JSONArray data = new JSONArray();
		for (Object[] place : SampleNetwork.PLACES) {
			if (((Integer) place[6]) != SampleNetwork.CATEGORY_BIKESTATION) {
				continue;
			}
			int id = (Integer) place[0];
			int capacity = 12 + (id % 5) * 4;
			// Stations in the centre gain bikes during the day, the others lose them; each station a bit apart.
			double centre = SampleNetwork.distance((Double) place[3], (Double) place[4], 45.7640, 4.8400) < 2000 ? 1 : -1;
			double share = 0.5 + centre * 0.45 * Math.sin(Math.PI * (hours(now) - 6 - (id % 3) * 0.5) / 12);
			int bikes = (int) Math.round(capacity * Math.max(0, Math.min(1, share)));
			data.put(new JSONObject().put("Id", id).put("BikeStationRef", place[5]).put("BikeStationStatus", "OPEN")
					.put("FreeBikes", bikes).put("FreePlaces", capacity - bikes).put("RecordedAtTimeString", recorded(now)));
		}
		return new JSONObject().put("Data", data);
	}

	/** {"Data":[{Id, ParkingRef (the place's import id), ParkingStatus, FreePlaces, capacities, RecordedAtTimeString}]}. */
	static JSONObject parkings(long now) throws Exception {
		JSONArray data = new JSONArray();
		for (Object[] place : SampleNetwork.PLACES) {
			if (((Integer) place[6]) != SampleNetwork.CATEGORY_PARKANDRIDE) {
				continue;
			}
			int id = (Integer) place[0];
			int capacity = 150 + (id % 4) * 100;
			double h = hours(now);
			// Empty at night, filling 6:00-9:00, full until 16:00, emptying until 19:30.
			double used = h < 6 ? 0.05 : h < 9 ? 0.05 + 0.93 * (h - 6) / 3 : h < 16 ? 0.98 : h < 19.5 ? 0.98 - 0.93 * (h - 16) / 3.5 : 0.05;
			if (weekend(now)) {
				used *= 0.3;
			}
			int free = (int) Math.round(capacity * (1 - used));
			data.put(new JSONObject().put("Id", id).put("ParkingRef", Integer.parseInt((String) place[5]))
					.put("ParkingStatus", free == 0 ? "FULL" : "OPEN").put("FreePlaces", free).put("CarCapacity", capacity)
					.put("BikeCapacity", capacity / 10).put("MotorbikeCapacity", capacity / 20).put("RecordedAtTimeString", recorded(now)));
		}
		return new JSONObject().put("Data", data);
	}

	/** Local time of day in hours (13.5 = 13:30). */
	static double hours(long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0;
	}

	static boolean weekend(long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
	}

	private static String recorded(long now) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.FRANCE).format(new Date(now));
	}
}
