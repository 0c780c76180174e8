/*
 * Part of the stand-in server (see StandInServer): the journey planner. Plans each mode's trip over the
 * sample network from the request's origin, destination, date and time: walk, bike and car legs at the
 * asked speeds, transit rides on the sample lines' timetables (one change at most), bike-sharing between
 * the nearest stations, park-and-ride and carpooling; answers in the planner's JSON.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each Planner carries one trip, and every leg, timed stop or ride is appended through add, which
 * records the first departure, moves the clock to the section's end and sums the metres, so
 * sections must be added in travel order. The static plan reads the origin, destination, date and
 * hour and builds the trip for the mode. When an arrival time is asked, it plans again from that
 * time minus the first trip's duration and Timetable.HEADWAY minutes. Transit tries every pair of
 * distinct sample stops within 2000 m of each end and keeps the timetable rides that arrive
 * earliest once both walks are counted. It then adds the first walk, one ride for each group of
 * four ints (line, direction, boarding stop, alighting stop) and the last walk. Legs under 20 m
 * after the 1.3 route factor are dropped, and each other leg becomes two path links split at the
 * midpoint, with its duration rounded up to whole minutes.
 */
public final class Planner {

	static final double ROUTE_FACTOR = 1.3;

	/** A place a trip passes by: a stop, a place, an address or a position. */
	public static final class Point {
		final String id, type, name, city;
		final double lat, lon;

		Point(String id, String type, String name, String city, double lat, double lon) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.city = city;
			this.lat = lat;
			this.lon = lon;
		}

		double to(Point other) {
			return SampleNetwork.distance(lat, lon, other.lat, other.lon);
		}
	}

	private final List<Object> sections = new ArrayList<Object>();
	private final StandInServer.Request request;
	private long time;
	private int distance;

	private Planner(StandInServer.Request request, long start) {
		this.request = request;
		this.time = start;
	}

	static void register() {
		StandInServer.route("/journeyplanner/", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				String mode = request.path.substring("/journeyplanner/".length()).split("/")[0];
				return StandInServer.Answer.json(plan(mode, request));
			}
		});
	}

	static JSONObject plan(String mode, StandInServer.Request request) throws Exception {
		Point from = point(request, "Dep"), to = point(request, "Arr");
		if (from == null || to == null) {
			return new JSONObject().put("Status", new JSONObject().put("Code", "INTERNAL_ERROR").put("comment", "unknown place"));
		}
		Calendar when = Calendar.getInstance();
		boolean arriveBy = !request.param("ArrivalTime", "").isEmpty();
		String date = request.param("Date", new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date()));
		String hour = request.param(arriveBy ? "ArrivalTime" : "DepartureTime", new SimpleDateFormat("HH-mm", Locale.FRANCE).format(new Date()));
		when.setTime(new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.FRANCE).parse(date + " " + hour));
		Planner trip = plan(mode, request, from, to, when.getTimeInMillis());
		if (trip != null && arriveBy) {
			// Leave early enough to arrive by the asked time, waits included.
			trip = plan(mode, request, from, to, when.getTimeInMillis() - (trip.time - trip.start()) - Timetable.HEADWAY * 60000L);
		}
		if (trip == null || trip.sections.isEmpty()) {
			return new JSONObject().put("Status", new JSONObject().put("Code", "NO_SOLUTION_FOR_REQUEST").put("comment", "no trip"));
		}
		JSONArray section = new JSONArray();
		for (Object s : trip.sections) {
			section.put(s);
		}
		JSONObject json = new JSONObject().put("DepartureTime", format(trip.start())).put("ArrivalTime", format(trip.time))
				.put("Distance", String.valueOf(trip.distance)).put("InterchangeNumber", String.valueOf(Math.max(0, trip.rides - 1)))
				.put("Duration", String.valueOf((trip.time - trip.start()) / 60000)).put("sections", new JSONObject().put("Section", section));
		return new JSONObject().put("Status", new JSONObject().put("Code", "OK")).put("trips",
				new JSONObject().put("Trip", new JSONArray().put(json)));
	}

	private long first = -1;
	private int rides;

	private long start() {
		return first < 0 ? time : first;
	}

	private static Planner plan(String mode, StandInServer.Request request, Point from, Point to, long start) throws Exception {
		Planner trip = new Planner(request, start);
		if ("WalkTrip".equals(mode)) {
			trip.leg("WALK", from, to, trip.walkSpeed());
		} else if ("BikeTrip".equals(mode)) {
			trip.leg("BICYCLE", from, to, trip.bikeSpeed());
		} else if ("CarTrip".equals(mode)) {
			trip.car(from, to);
		} else if ("CarpoolingTrip".equals(mode)) {
			trip.leg("CAR_POOL", from, to, 40);
		} else if ("BikeSharingTrip".equals(mode)) {
			trip.bikeSharing(from, to);
		} else if ("PlanTripWithBikeSharing".equals(mode) && "2".equals(request.param("bikeorder", "1"))) {
			Point stop = bestStop(from, to, false);
			if (stop == null || !trip.transit(from, stop)) {
				return null;
			}
			trip.bikeSharing(stop, to);
		} else if (mode.startsWith("PlanTripWith")) {
			Point stop = bestStop(to, from, "PlanTripWithCar".equals(mode));
			if (stop == null) {
				return null;
			}
			if ("PlanTripWithCar".equals(mode)) {
				Point park = parkAndRide(stop);
				trip.car(from, park);
				trip.leg("WALK", park, stop, trip.walkSpeed());
			} else if ("PlanTripWithBike".equals(mode)) {
				trip.leg("BICYCLE", from, stop, trip.bikeSpeed());
			} else {
				trip.bikeSharing(from, stop);
			}
			if (!trip.transit(stop, to)) {
				return null;
			}
		} else if (!trip.transit(from, to)) {
			return null;
		}
		return trip;
	}

	/** The stop, seen from far, nearest to near that has a P+R close by when park is asked. */
	private static Point bestStop(Point near, Point far, boolean park) {
		Point best = null;
		for (Object[] stop : SampleNetwork.STOPS) {
			Point p = stop((Integer) stop[0]);
			if (park && parkAndRide(p).to(p) > 600) {
				continue;
			}
			if (p.to(far) > 300 && (best == null || p.to(near) < best.to(near))) {
				best = p;
			}
		}
		return best;
	}

	static Point parkAndRide(Point near) {
		return nearestPlace(near, SampleNetwork.CATEGORY_PARKANDRIDE);
	}

	static Point nearestPlace(Point near, int category) {
		Point best = null;
		for (Object[] place : SampleNetwork.PLACES) {
			if (((Integer) place[6]) == category) {
				Point p = new Point(String.valueOf(place[0]), "POI", (String) place[2], cityName((Integer) place[1]), (Double) place[3],
						(Double) place[4]);
				if (best == null || p.to(near) < best.to(near)) {
					best = p;
				}
			}
		}
		return best;
	}

	private void car(Point from, Point to) throws Exception {
		int boarding = (int) request.number("BoardingTime", 0), parking = (int) request.number("ParkTime", 0);
		if (boarding > 0) {
			timed("BOARDING_TIME", from, boarding);
		}
		leg("PRIVATE_VEHICLE", from, to, 30);
		if (parking > 0) {
			timed("PARKING_TIME", to, parking);
		}
	}

	private void bikeSharing(Point from, Point to) throws Exception {
		Point take = nearestPlace(from, SampleNetwork.CATEGORY_BIKESTATION), drop = nearestPlace(to, SampleNetwork.CATEGORY_BIKESTATION);
		leg("WALK", from, take, walkSpeed());
		leg("BICYCLE", take, drop, bikeSpeed());
		leg("WALK", drop, to, walkSpeed());
	}

	/** A walk, bike, car or carpool leg at speed km/h along two path links. */
	private void leg(String mode, Point from, Point to, double speed) throws Exception {
		int metres = (int) Math.round(from.to(to) * ROUTE_FACTOR);
		if (metres < 20) {
			return;
		}
		long end = time + (long) Math.ceil(metres / (speed / 3.6) / 60.0) * 60000;
		// Along the streets, as a real planner answers: two links, by a corner half way.
		Point corner = new Point("0", "ADDRESS", to.name, to.city, (from.lat + to.lat) / 2, (from.lon + to.lon) / 2);
		long half = time + (end - time) / 2;
		JSONArray links = new JSONArray().put(link("Site", from, corner, time, half, metres / 2)).put(link("Site", corner, to, half, end, metres - metres / 2));
		JSONObject leg = new JSONObject().put("TransportMode", mode).put("Distance", String.valueOf(metres))
				.put("Departure", new JSONObject().put("Time", format(time)).put("Site", node(from)))
				.put("Arrival", new JSONObject().put("Time", format(end)).put("Site", node(to)))
				.put("pathLinks", new JSONObject().put("PathLink", links));
		if ("CAR_POOL".equals(mode)) {
			// The driver's trip code, which the passenger-status service (Carpooling) asks for.
			leg.put("Company", new JSONObject().put("Name", "Covoiturage Villeneuve")).put("Code", "cp" + from.id + "-" + to.id + "-" + format(time).replaceAll("\\D", ""));
		}
		add(new JSONObject().put("Leg", leg), end, metres);
	}

	/** A boarding or parking time of minutes at a place. */
	private void timed(String mode, Point at, int minutes) throws Exception {
		long end = time + minutes * 60000L;
		add(new JSONObject().put("Leg", new JSONObject().put("TransportMode", mode)
				.put("Departure", new JSONObject().put("Time", format(time)).put("Site", node(at)))
				.put("Arrival", new JSONObject().put("Time", format(end)).put("Site", node(at)))), end, 0);
	}

	private void add(JSONObject section, long end, int metres) {
		if (first < 0) {
			first = time;
		}
		sections.add(section);
		time = end;
		distance += metres;
	}

	/** Walk to a stop near from, ride (changing once at most) to a stop near to, walk to to; false when no line serves. */
	private boolean transit(Point from, Point to) throws Exception {
		long best = Long.MAX_VALUE;
		int[] plan = null;
		for (Object[] a : SampleNetwork.STOPS) {
			for (Object[] b : SampleNetwork.STOPS) {
				Point board = stop((Integer) a[0]), alight = stop((Integer) b[0]);
				if (board.to(from) > 2000 || alight.to(to) > 2000 || a == b) {
					continue;
				}
				long atStop = time + walkMinutes(from, board) * 60000L;
				for (int[] rides : Timetable.rides((Integer) a[0], (Integer) b[0])) {
					long arrival = Timetable.ride(rides, atStop) + walkMinutes(alight, to) * 60000L;
					if (arrival < best) {
						best = arrival;
						plan = rides;
					}
				}
			}
		}
		if (plan == null) {
			return false;
		}
		Point board = stop(plan[2]);
		leg("WALK", from, board, walkSpeed());
		for (int i = 0; i < plan.length; i += 4) {
			ride(plan[i], plan[i + 1], plan[i + 2], plan[i + 3]);
		}
		leg("WALK", stop(plan[plan.length - 1]), to, walkSpeed());
		return true;
	}

	private void ride(int line, int direction, int fromStop, int toStop) throws Exception {
		int[] stops = Timetable.stops(line, direction);
		int i = Timetable.indexOf(stops, fromStop), j = Timetable.indexOf(stops, toStop);
		long departure = Timetable.nextDeparture(line, direction, i, time);
		JSONArray steps = new JSONArray();
		int metres = 0;
		for (int k = i; k < j; k++) {
			long t0 = Timetable.at(line, direction, k, departure, i), t1 = Timetable.at(line, direction, k + 1, departure, i);
			int hop = (int) Math.round(stop(stops[k]).to(stop(stops[k + 1])) * ROUTE_FACTOR);
			steps.put(link("StopPlace", stop(stops[k]), stop(stops[k + 1]), t0, t1, hop));
			metres += hop;
		}
		long arrival = Timetable.at(line, direction, j, departure, i);
		JSONObject ride = new JSONObject().put("TransportMode", Timetable.mode(line)).put("Distance", String.valueOf(metres))
				.put("Destination", SampleNetwork.stopName(stops[stops.length - 1])).put("Line", new JSONObject().put("id", String.valueOf(line)))
				.put("PTNetwork", new JSONObject().put("id", "1")).put("Direction", new JSONObject().put("Id", String.valueOf(direction)))
				.put("Departure", new JSONObject().put("Time", format(departure)).put("StopPlace",
						node(stop(fromStop)).put("TimeSourceType", "THEORICAL")))
				.put("Arrival", new JSONObject().put("Time", format(arrival)).put("StopPlace", node(stop(toStop))))
				.put("steps", new JSONObject().put("Step", steps));
		if (first < 0) {
			first = time;
		}
		rides++;
		add(new JSONObject().put("PTRide", ride), arrival, metres);
	}

	private int walkMinutes(Point a, Point b) {
		return (int) Math.ceil(a.to(b) * ROUTE_FACTOR / (walkSpeed() / 3.6) / 60.0);
	}

	private double walkSpeed() {
		double speed = request.number("WalkSpeed", 4.5);
		return speed > 1 && speed < 10 ? speed : 4.5;
	}

	private double bikeSpeed() {
		double speed = request.number("BikeVelocity", 15);
		return speed > 5 && speed < 40 ? speed : 15;
	}

	private static JSONObject node(Point p) throws Exception {
		return new JSONObject().put("id", p.id).put("Type", p.type);
	}

	private static JSONObject link(String key, Point from, Point to, long t0, long t1, int metres) throws Exception {
		return new JSONObject().put("Distance", String.valueOf(metres)).put("Duration", String.valueOf((t1 - t0) / 60000))
				.put("MagneticDirection", heading(from, to)).put("RelativeDirection", "START")
				.put("Departure", new JSONObject().put("Time", format(t0)).put(key, position(from)))
				.put("Arrival", new JSONObject().put("Time", format(t1)).put(key, position(to)));
	}

	private static JSONObject position(Point p) throws Exception {
		return node(p).put("Name", p.name).put("CityName", p.city)
				.put("Position", new JSONObject().put("Lat", String.valueOf(p.lat)).put("Long", String.valueOf(p.lon)));
	}

	private static String heading(Point from, Point to) {
		String[] names = { "NORTH", "NORTH_EAST", "EAST", "SOUTH_EAST", "SOUTH", "SOUTH_WEST", "WEST", "NORTH_WEST" };
		double angle = Math.toDegrees(Math.atan2((to.lon - from.lon) * Math.cos(Math.toRadians(from.lat)), to.lat - from.lat));
		return names[(int) Math.round(((angle + 360) % 360) / 45) % 8];
	}

	static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE).format(new Date(millis));
	}

	static String cityName(int id) {
		for (Object[] city : SampleNetwork.CITIES) {
			if (((Integer) city[0]) == id) {
				return (String) city[1];
			}
		}
		return "";
	}

	/** A stop of the sample lines or of the boards (the train station and the airport). */
	public static Point stop(int id) {
		for (Object[][] stops : new Object[][][] { SampleNetwork.STOPS, Boards.STATIONS }) {
			for (Object[] stop : stops) {
				if (((Integer) stop[0]) == id) {
					return new Point(String.valueOf(id), "BOARDING_POSITION", (String) stop[2], cityName((Integer) stop[1]), (Double) stop[3],
							(Double) stop[4]);
				}
			}
		}
		return null;
	}

	/** The request's origin (prefix Dep) or destination (Arr): a stop, a place, an address or a position. */
	static Point point(StandInServer.Request request, String prefix) {
		String type = request.param(prefix + "Type", "");
		String id = request.param(prefix + "Id", "");
		if (id.isEmpty()) {
			double lat = request.number(prefix + "Lat", Double.NaN), lon = request.number(prefix + "Lon", Double.NaN);
			return Double.isNaN(lat) || Double.isNaN(lon) ? null : new Point("0", "ADDRESS", "Position", "", lat, lon);
		}
		String[] parts = id.split("\\$");
		int key;
		try {
			key = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			return null;
		}
		if ("POI".equals(type)) {
			for (Object[] place : SampleNetwork.PLACES) {
				if (((Integer) place[0]) == key) {
					return new Point(parts[0], "POI", (String) place[2], cityName((Integer) place[1]), (Double) place[3], (Double) place[4]);
				}
			}
			return null;
		}
		if ("ADDRESS".equals(type)) {
			for (Object[] street : SampleNetwork.STREETS) {
				if (((Integer) street[0]) == key) {
					int number = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D", "0")) : (Integer) street[3];
					double f = Math.max(0, Math.min(1, (number - (Integer) street[3]) / (double) Math.max(1, (Integer) street[4] - (Integer) street[3])));
					return new Point(parts[0], "ADDRESS", (String) street[2], cityName((Integer) street[1]),
							(Double) street[5] + f * ((Double) street[7] - (Double) street[5]), (Double) street[6] + f * ((Double) street[8] - (Double) street[6]));
				}
			}
			return null;
		}
		return stop(key);
	}
}
