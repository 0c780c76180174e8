/*
 * Part of the stand-in server (see StandInServer): the carpooling partner's passenger-status service
 * (url_passenger_status). The app posts the form field input={"trip":{"id":…},"date":yyyyMMddHHmm,
 * "phoneId":…} with its values unquoted; the answer is {"isError":false,"result":{"message":…}} or
 * {"isError":true,"errorCode":n,"errorMessage":…}. A booking is "en attente" until the driver answers,
 * driverAnswerSeconds after the passenger's first request: "acceptée" when that is before departure,
 * "refusée" when the trip's SEATS are already taken by other passengers, "annulée" once the departure
 * has passed without an answer.
 */
package standin;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Carpooling {

	/** Seconds the driver takes to answer a booking; a test may shorten it. */
	public static volatile int driverAnswerSeconds = 30;
	static final int SEATS = 3;

	/** Per trip id, the phone ids that asked, in order; per trip and phone id, the first request's time. */
	private static final Map<String, List<String>> PASSENGERS = new HashMap<String, List<String>>();
	private static final Map<String, Long> FIRST = new HashMap<String, Long>();

	private Carpooling() {
	}

	static void register() {
		StandInServer.route("/carpooling/passengerstatus", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				synchronized (PASSENGERS) {
					return StandInServer.Answer.json(status(request.params.get("input"), System.currentTimeMillis()));
				}
			}
		});
	}

	static JSONObject status(String input, long now) throws Exception {
		JSONObject asked;
		try {
			// Android's org.json reads the unquoted values as plain strings or numbers.
			asked = new JSONObject(input);
		} catch (Exception e) {
			return error(1, "Requête invalide");
		}
		String trip = asked.optJSONObject("trip") == null ? "" : asked.getJSONObject("trip").optString("id");
		String phone = asked.optString("phoneId");
		if (trip.isEmpty() || "null".equals(trip)) {
			return error(1, "Trajet inconnu");
		}
		if (phone.isEmpty() || "null".equals(phone) || "UNKNOWN".equals(phone)) {
			return error(2, "Passager inconnu");
		}
		long departure;
		try {
			departure = new SimpleDateFormat("yyyyMMddHHmm", Locale.FRANCE).parse(asked.optString("date")).getTime();
		} catch (Exception e) {
			return error(3, "Date invalide");
		}
		if (!PASSENGERS.containsKey(trip)) {
			PASSENGERS.put(trip, new ArrayList<String>());
		}
		List<String> passengers = PASSENGERS.get(trip);
		if (!passengers.contains(phone)) {
			passengers.add(phone);
			FIRST.put(trip + "/" + phone, now);
		}
		long answer = FIRST.get(trip + "/" + phone) + driverAnswerSeconds * 1000L;
		String message;
		if (answer > departure && now >= departure) {
			message = "Réservation annulée : le conducteur n'a pas répondu avant le départ";
		} else if (now < answer) {
			message = "Réservation en attente de la réponse du conducteur";
		} else if (passengers.indexOf(phone) >= SEATS) {
			message = "Réservation refusée : plus de place dans le véhicule";
		} else {
			message = "Réservation acceptée par le conducteur";
		}
		return new JSONObject().put("isError", false).put("result", new JSONObject().put("message", message));
	}

	private static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("isError", true).put("errorCode", code).put("errorMessage", message);
	}
}
