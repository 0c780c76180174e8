/*
 * Part of the stand-in server (see StandInServer): the taxi hailing API (url_taxi_api, served under
 * /taxi). GET /taxis?lat&lon lists the free taxis of a small fleet cruising around the asked point
 * (their distance and bearing change with the clock); POST /hails/ hails one of them at the customer's
 * point; the hail then goes emitted, received_by_taxi, accepted_by_taxi and accepted_by_customer (the
 * meeting point the customer confirmed counts as the customer's acceptance), one step every
 * hailStepSeconds, the taxi driving to the customer once it has accepted; a taxi already busy declines.
 * GET or PUT /hails/{id}/ reads or sets a hail (status, rating, reasons), PUT /taxis/{id}/ sets a
 * taxi's status. Bodies and answers are {"data":[...]}.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Taxis {

	/** Seconds between two states of a hail; a test may shorten it. */
	public static volatile int hailStepSeconds = 5;

	/** Fleet: id, company (index in AppServices.TAXIS), rating, colour, make, model, plate, seats, characteristics, mean distance (m). */
	static final Object[][] FLEET = {
			{ "t1", 0, 4.5, "noir", "renault", "espace", "AB-123-CD", "4", new String[] { "credit_card_accepted", "air_con", "baby_seat" }, 400 },
			{ "t2", 1, 4.0, "blanc", "peugeot", "508", "BC-234-DE", "4", new String[] { "credit_card_accepted", "amex_accepted", "wifi" }, 900 },
			{ "t3", 2, 3.5, "gris", "toyota", "prius", "CD-345-EF", "4", new String[] { "bank_check_accepted", "nfc_cc_accepted", "bike_accepted" },
					1500 },
			{ "t4", 0, 5.0, "bleu", "mercedes", "classe e", "DE-456-FG", "4",
					new String[] { "credit_card_accepted", "luxury", "fresh_drink", "special_need_vehicle" }, 2300 },
			{ "t5", 1, 4.2, "noir", "skoda", "superb", "EF-567-GH", "6", new String[] { "pet_accepted", "every_destination", "tablet" }, 3200 } };

	static final String[] STEPS = { "emitted", "received_by_taxi", "accepted_by_taxi", "accepted_by_customer" };

	/** A hail: the customer's point, the taxi and where it was, and the status set by a PUT (null while the steps run). */
	static final class Hail {
		String id, taxi, status, address, phone, customerReason, taxiReason, ratingReason, reportingReason;
		double lat, lon, taxiLat, taxiLon, rating;
		boolean reporting, declined;
		long created;
	}

	private static final Map<String, Hail> HAILS = new HashMap<String, Hail>();
	private static final Map<String, String> STATUS = new HashMap<String, String>();
	private static int lastHail;

	private Taxis() {
	}

	static void register() {
		StandInServer.route("/taxi/", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				synchronized (HAILS) {
					return answerTaxi(request, System.currentTimeMillis());
				}
			}
		});
	}

	static StandInServer.Answer answerTaxi(StandInServer.Request request, long now) throws Exception {
		String[] path = request.path.substring("/taxi/".length()).split("/");
		JSONObject body = request.body.trim().startsWith("{") ? new JSONObject(request.body) : new JSONObject();
		JSONObject entry = body.optJSONArray("data") != null ? body.getJSONArray("data").optJSONObject(0) : null;
		if ("taxis".equals(path[0]) && path.length == 1 && "GET".equals(request.method)) {
			double lat = request.number("lat", Double.NaN), lon = request.number("lon", Double.NaN);
			if (Double.isNaN(lat) || Double.isNaN(lon)) {
				return new StandInServer.Answer(400, "text/plain", "lat and lon needed".getBytes(StandardCharsets.UTF_8));
			}
			return StandInServer.Answer.json(new JSONObject().put("data", nearby(lat, lon, now)));
		}
		if ("taxis".equals(path[0]) && path.length == 2 && "PUT".equals(request.method) && fleet(path[1]) != null && entry != null) {
			STATUS.put(path[1], entry.optString("status", "free"));
			return StandInServer.Answer.json(new JSONObject().put("data", new JSONArray().put(taxi(fleet(path[1]), Double.NaN, Double.NaN, now))));
		}
		if ("hails".equals(path[0]) && path.length == 1 && "POST".equals(request.method) && entry != null) {
			Object[] taxi = fleet(entry.optString("taxi_id"));
			if (taxi == null) {
				return new StandInServer.Answer(422, "text/plain", "unknown taxi".getBytes(StandardCharsets.UTF_8));
			}
			Hail hail = new Hail();
			hail.id = "h" + (++lastHail);
			hail.taxi = (String) taxi[0];
			hail.created = now;
			hail.declined = !"free".equals(status(hail.taxi));
			hail.lat = entry.optDouble("customer_lat");
			hail.lon = entry.optDouble("customer_lon");
			double[] at = position(taxi, hail.lat, hail.lon, now);
			hail.taxiLat = at[0];
			hail.taxiLon = at[1];
			update(hail, entry);
			HAILS.put(hail.id, hail);
			if (!hail.declined) {
				STATUS.put(hail.taxi, "answering");
			}
			return new StandInServer.Answer(201, "application/json; charset=utf-8",
					new JSONObject().put("data", new JSONArray().put(incident(hail, now))).toString().getBytes(StandardCharsets.UTF_8));
		}
		if ("hails".equals(path[0]) && path.length == 2 && HAILS.containsKey(path[1])) {
			Hail hail = HAILS.get(path[1]);
			if ("PUT".equals(request.method) && entry != null) {
				update(hail, entry);
				hail.status = entry.optString("status", state(hail, now));
				if (hail.status.startsWith("incident") || hail.status.startsWith("declined") || hail.status.startsWith("timeout")) {
					STATUS.put(hail.taxi, "free");
				}
			}
			return StandInServer.Answer.json(new JSONObject().put("data", new JSONArray().put(incident(hail, now))));
		}
		return StandInServer.Answer.notFound();
	}

	static Object[] fleet(String id) {
		for (Object[] taxi : FLEET) {
			if (taxi[0].equals(id)) {
				return taxi;
			}
		}
		return null;
	}

	static String status(String taxi) {
		return STATUS.containsKey(taxi) ? STATUS.get(taxi) : "free";
	}

	/** The free taxis around the point, nearest first. */
	static JSONArray nearby(double lat, double lon, long now) throws Exception {
		JSONArray list = new JSONArray();
		List<Object[]> free = new ArrayList<Object[]>();
		for (Object[] taxi : FLEET) {
			if ("free".equals(status((String) taxi[0]))) {
				int k = 0;
				while (k < free.size() && distance(free.get(k), lat, lon, now) <= distance(taxi, lat, lon, now)) {
					k++;
				}
				free.add(k, taxi);
			}
		}
		for (Object[] taxi : free) {
			list.put(taxi(taxi, lat, lon, now));
		}
		return list;
	}

	/** Where a taxi is, relative to the point it is looked at from: it circles the point at a varying distance. */
	static double[] position(Object[] taxi, double lat, double lon, long now) {
		int i = Integer.parseInt(((String) taxi[0]).substring(1));
		double seconds = now / 1000.0;
		double metres = (Integer) taxi[9] * (1 + 0.35 * Math.sin(2 * Math.PI * seconds / (600 + 137 * i)));
		double bearing = Math.toRadians(i * 72 + 360 * seconds / (900 + 211 * i));
		return new double[] { lat + metres * Math.cos(bearing) / 111320, lon + metres * Math.sin(bearing) / (111320 * Math.cos(Math.toRadians(lat))) };
	}

	static double distance(Object[] taxi, double lat, double lon, long now) {
		double[] at = position(taxi, lat, lon, now);
		return SampleNetwork.distance(lat, lon, at[0], at[1]);
	}

	/** {id, operator, rating, status, crowfly_distance (km, when a point is given), vehicle}. */
	static JSONObject taxi(Object[] taxi, double lat, double lon, long now) throws Exception {
		JSONArray characteristics = new JSONArray();
		for (String c : (String[]) taxi[8]) {
			characteristics.put(c);
		}
		JSONObject json = new JSONObject().put("id", taxi[0]).put("operator", AppServices.TAXIS[(Integer) taxi[1]][1]).put("rating", taxi[2])
				.put("status", status((String) taxi[0]))
				.put("vehicle", new JSONObject().put("color", taxi[3]).put("constructor", taxi[4]).put("model", taxi[5]).put("licence_plate", taxi[6])
						.put("nb_seats", taxi[7]).put("characteristics", characteristics));
		if (!Double.isNaN(lat)) {
			json.put("crowfly_distance", Math.round(distance(taxi, lat, lon, now)) / 1000.0);
		}
		return json;
	}

	/** The hail's status now: the one a PUT set, else the step reached since it was made. */
	static String state(Hail hail, long now) {
		if (hail.status != null) {
			return hail.status;
		}
		int step = (int) ((now - hail.created) / (1000L * Math.max(1, hailStepSeconds)));
		if (hail.declined) {
			return step < 1 ? STEPS[0] : "declined_by_taxi";
		}
		String state = STEPS[Math.min(step, STEPS.length - 1)];
		if (step >= 2 && "answering".equals(status(hail.taxi))) {
			STATUS.put(hail.taxi, "oncoming");
		}
		return state;
	}

	private static void update(Hail hail, JSONObject entry) {
		hail.address = entry.optString("customer_address", hail.address);
		hail.phone = entry.optString("customer_phone_number", hail.phone);
		hail.customerReason = entry.optString("incident_customer_reason", hail.customerReason);
		hail.taxiReason = entry.optString("incident_taxi_reason", hail.taxiReason);
		hail.ratingReason = entry.optString("rating_ride_reason", hail.ratingReason);
		hail.reportingReason = entry.optString("reporting_customer_reason", hail.reportingReason);
		hail.reporting = entry.optBoolean("reporting_customer", hail.reporting);
		if (entry.optDouble("rating_ride", 0) > 0) {
			hail.rating = entry.optDouble("rating_ride");
		}
	}

	/** The hail as the app reads it (Incident), with the taxi's position: still, then driving to the customer at 30 km/h once accepted. */
	static JSONObject incident(Hail hail, long now) throws Exception {
		String state = state(hail, now);
		long accepted = hail.created + 2000L * Math.max(1, hailStepSeconds);
		double share = 0;
		if (!hail.declined && now > accepted) {
			double gap = SampleNetwork.distance(hail.taxiLat, hail.taxiLon, hail.lat, hail.lon);
			share = gap < 1 ? 1 : Math.min(1, (now - accepted) / 1000.0 * (30 / 3.6) / gap);
		}
		JSONObject position = new JSONObject().put("lat", hail.taxiLat + share * (hail.lat - hail.taxiLat))
				.put("lon", hail.taxiLon + share * (hail.lon - hail.taxiLon));
		return new JSONObject().put("id", hail.id).put("status", state).put("customer_address", hail.address)
				.put("customer_lat", hail.lat).put("customer_lon", hail.lon).put("customer_phone_number", hail.phone)
				.put("reporting_customer", hail.reporting).put("reporting_customer_reason", hail.reportingReason)
				.put("incident_taxi_reason", hail.taxiReason).put("incident_customer_reason", hail.customerReason)
				.put("rating_ride", hail.rating).put("rating_ride_reason", hail.ratingReason)
				.put("taxi", new JSONObject().put("id", hail.taxi).put("position", position));
	}
}
