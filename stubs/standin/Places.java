/*
 * Part of the stand-in server (see StandInServer): the address services, computed from the sample
 * network's streets, places and stops. It answers the address and place search (url_get_trip_points:
 * KEYWORD, MAXITEMS, POINTTYPES), the position of a street number (url_get_road_section: road_id,
 * number) and the nearest road of a position (url_get_nearest_road_without_args + /json?Latitude&Longitude).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class Places {

	private Places() {
	}

	static void register() {
		StandInServer.route("/api/trippoints", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				JSONArray found = search(keyword(request), request.param("POINTTYPES", "Address"), (int) request.number("MAXITEMS", 50));
				return StandInServer.Answer.json(envelope(found.length() > 0 ? 200 : 204, found));
			}
		});
		StandInServer.route("/api/roadsection", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				Object[] street = street((int) request.number("road_id", -1));
				if (street == null) {
					return StandInServer.Answer.json(new JSONObject().put("StatusCode", 404).put("Message", "unknown road"));
				}
				int number = (int) request.number("number", 0);
				double[] at = streetPoint(street, number);
				JSONObject data = new JSONObject().put("Id", street[0]).put("Name", street[2]).put("Latitude", String.valueOf(at[0]))
						.put("Longitude", String.valueOf(at[1])).put("Number", number > 0 ? String.valueOf(number) : "");
				return StandInServer.Answer.json(envelope(200, data));
			}
		});
		StandInServer.route("/api/nearestroad", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.json(envelope(200, nearestRoad(request.number("Latitude", Double.NaN), request.number("Longitude", Double.NaN))));
			}
		});
	}

	static JSONObject envelope(int status, Object data) throws Exception {
		return new JSONObject().put("StatusCode", status).put("Message", status == 200 ? "OK" : status == 204 ? "No data" : "Error").put("Data", data);
	}

	/** The searched text; the app URL-encodes it once more before the query is built, so it is decoded again. */
	static String keyword(StandInServer.Request request) throws Exception {
		String keyword = request.param("KEYWORD", "");
		try {
			keyword = URLDecoder.decode(keyword, "UTF-8");
		} catch (IllegalArgumentException e) {
			// a plain keyword with a lone '%'
		}
		return keyword.trim();
	}

	/**
	 * Streets (type Address), places (Poi) and stops (Stop) whose name and town hold every word of the
	 * keyword; a leading or trailing house number is kept for the streets that have it.
	 */
	static JSONArray search(String keyword, String types, int max) throws Exception {
		List<String> words = new ArrayList<String>();
		int number = 0;
		for (String word : normalize(keyword).split(" ")) {
			if (word.matches("\\d+") && number == 0) {
				number = Integer.parseInt(word);
			} else if (!word.isEmpty()) {
				words.add(word);
			}
		}
		JSONArray found = new JSONArray();
		String wanted = types.toUpperCase(java.util.Locale.ROOT);
		if (words.isEmpty()) {
			return found;
		}
		if (wanted.contains("ADDRESS") || wanted.contains("STREET")) {
			for (Object[] street : SampleNetwork.STREETS) {
				if (matches(words, (String) street[2], (Integer) street[1])) {
					boolean inRange = number >= (Integer) street[3] && number <= (Integer) street[4];
					double[] at = streetPoint(street, inRange ? number : 0);
					found.put(item(street[0], "Address", (String) street[2], inRange ? String.valueOf(number) : "", (Integer) street[1], at[0], at[1]));
				}
			}
		}
		if (wanted.contains("POI") || wanted.contains("PLACE")) {
			for (Object[] place : SampleNetwork.PLACES) {
				if (matches(words, (String) place[2], (Integer) place[1])) {
					found.put(item(place[0], "Poi", (String) place[2], "", (Integer) place[1], (Double) place[3], (Double) place[4]));
				}
			}
		}
		if (wanted.contains("STOP")) {
			for (Object[] stop : SampleNetwork.STOPS) {
				if (matches(words, (String) stop[2], (Integer) stop[1])) {
					found.put(item(stop[0], "Stop", (String) stop[2], "", (Integer) stop[1], (Double) stop[3], (Double) stop[4]));
				}
			}
		}
		JSONArray limited = new JSONArray();
		for (int i = 0; i < found.length() && (max <= 0 || i < max); i++) {
			limited.put(found.get(i));
		}
		return limited;
	}

	private static boolean matches(List<String> words, String name, int city) {
		String text = " " + normalize(name + " " + Planner.cityName(city)) + " ";
		for (String word : words) {
			if (!text.contains(" " + word)) {
				return false;
			}
		}
		return true;
	}

	/** Upper-case words without accents, split by single spaces. */
	static String normalize(String text) {
		return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(java.util.Locale.ROOT)
				.replaceAll("[^A-Z0-9]+", " ").trim();
	}

	private static JSONObject item(Object id, String type, String name, String number, int city, double lat, double lon) throws Exception {
		return new JSONObject().put("Id", id).put("Type", type).put("Name", name).put("Number", number)
				.put("Locality", new JSONObject().put("Id", city).put("Name", Planner.cityName(city)))
				.put("Latitude", String.valueOf(lat)).put("Longitude", String.valueOf(lon));
	}

	static Object[] street(int id) {
		for (Object[] street : SampleNetwork.STREETS) {
			if (((Integer) street[0]) == id) {
				return street;
			}
		}
		return null;
	}

	/** Where a number lies along a street (numbers spread evenly from its start to its end); 0 is its middle. */
	static double[] streetPoint(Object[] street, int number) {
		int first = (Integer) street[3], last = (Integer) street[4];
		double f = number <= 0 ? 0.5 : Math.max(0, Math.min(1, (number - first) / (double) Math.max(1, last - first)));
		return new double[] { (Double) street[5] + f * ((Double) street[7] - (Double) street[5]),
				(Double) street[6] + f * ((Double) street[8] - (Double) street[6]) };
	}

	/** The street nearest to a position and the number there; no name beyond 2 km of every street. */
	static JSONObject nearestRoad(double lat, double lon) throws Exception {
		Object[] best = null;
		double bestDistance = Double.MAX_VALUE, bestF = 0;
		for (Object[] street : SampleNetwork.STREETS) {
			double lat1 = (Double) street[5], lon1 = (Double) street[6], lat2 = (Double) street[7], lon2 = (Double) street[8];
			double k = Math.cos(Math.toRadians(lat1));
			double dx = (lon2 - lon1) * k, dy = lat2 - lat1;
			double f = Math.max(0, Math.min(1, ((lon - lon1) * k * dx + (lat - lat1) * dy) / (dx * dx + dy * dy)));
			double d = SampleNetwork.distance(lat, lon, lat1 + f * (lat2 - lat1), lon1 + f * (lon2 - lon1));
			if (d < bestDistance) {
				best = street;
				bestDistance = d;
				bestF = f;
			}
		}
		if (best == null || Double.isNaN(bestDistance) || bestDistance > 2000) {
			return new JSONObject().put("Name", "").put("Locality", new JSONObject().put("Name", ""));
		}
		int number = (int) Math.round((Integer) best[3] + bestF * ((Integer) best[4] - (Integer) best[3]));
		return new JSONObject().put("Id", best[0]).put("Name", number + " " + best[2]).put("Number", String.valueOf(number))
				.put("Locality", new JSONObject().put("Id", best[1]).put("Name", Planner.cityName((Integer) best[1])));
	}
}
