/*
 * Part of the stand-in server (see StandInServer): the disruption feeds. Line disruptions of the sample
 * lines and stops in three-hour slots around now (url_disruption, and the member's favourite-line form
 * url_member_get_favorite_disruptions), road events on the sample streets in the asked window (road works
 * on alternate days from 8:00 to 17:00, major in Villeneuve, short accidents; url_disruption_events) and the
 * live state of the asked road links as XML (speeds by time of day, road works and accidents on the street
 * each link lies on; url_road_disruptions).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Disruptions {

	static final long HOUR = 3600000L;
	static final long LINE_SLOT = 3 * HOUR, EVENT_SLOT = 2 * HOUR;
	static final String[] CAUSES = { "Travaux", "Incident technique", "Manifestation" };

	private Disruptions() {
	}

	static void register() {
		StandInServer.route("/api/disruptions", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.json(lineDisruptions(System.currentTimeMillis()));
			}
		});
		StandInServer.route("/api/member/favoritedisruptions", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				JSONObject body = new JSONObject(request.body.trim().isEmpty() ? "{}" : request.body);
				return StandInServer.Answer.json(favoriteDisruptions(System.currentTimeMillis(), body));
			}
		});
		StandInServer.route("/api/disruptionevents", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				SimpleDateFormat asked = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.FRANCE);
				long now = System.currentTimeMillis();
				long start = request.params.containsKey("dateTimeStart") ? asked.parse(request.params.get("dateTimeStart")).getTime() : now;
				long end = request.params.containsKey("dateTimeEnd") ? asked.parse(request.params.get("dateTimeEnd")).getTime() : start + 3 * HOUR;
				return StandInServer.Answer.json(roadEvents(start, end));
			}
		});
		StandInServer.route("/api/roaddisruptions", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.text("text/xml; charset=utf-8", roadLinks(System.currentTimeMillis(), new JSONObject(request.body)));
			}
		});
	}

	/** Local slot index of time for slots of length (local midnight starts a slot). */
	static long slot(long time, long length) {
		return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), length);
	}

	static long slotStart(long slot, long length) {
		long local = slot * length;
		return local - TimeZone.getDefault().getOffset(local);
	}

	/** The line disruptions of the slots around now: {id, line, begin, end, cause (1..3), stop}. */
	static List<long[]> disruptedLines(long now) {
		List<long[]> list = new ArrayList<long[]>();
		long current = slot(now, LINE_SLOT);
		for (long s = current - 1; s <= current + 2; s++) {
			for (Object[] line : SampleNetwork.LINES) {
				int id = (Integer) line[0];
				if ((s + id) % 2 != 0) {
					continue;
				}
				int[] stops = (int[]) line[4];
				long begin = slotStart(s, LINE_SLOT) + ((s + id) % 3) * 30 * 60000L;
				long end = begin + (1 + (s + id) % 4) * 45 * 60000L;
				list.add(new long[] { s * 100 + id, id, begin, end, 1 + (s / 2 + id) % 3, stops[1 + (int) ((s / 2) % (stops.length - 2))] });
			}
		}
		return list;
	}

	/** {"Data":[{Id, Name, Description, Begin/EndValidityDate "/Date(ms+zone)/", Cause, DisruptionType, DisruptedLines, DisruptedStops}]}. */
	static JSONObject lineDisruptions(long now) throws Exception {
		JSONArray data = new JSONArray();
		for (long[] d : disruptedLines(now)) {
			JSONObject disruption = describe(d);
			disruption.put("BeginValidityDate", jsonDate(d[2])).put("EndValidityDate", jsonDate(d[3]))
					.put("DisruptedLines", new JSONArray().put(new JSONObject().put("LineId", d[1])
							.put("ServiceLevel", new JSONObject().put("Id", 2).put("Name", "Disrupt"))))
					.put("DisruptedStops", new JSONArray().put(new JSONObject().put("StopId", d[5])
							.put("ServiceLevel", new JSONObject().put("Id", 3).put("Name", "Warning"))));
			data.put(disruption);
		}
		return new JSONObject().put("Data", data);
	}

	/**
	 * The member's form: disruptions not yet over, of the lines the body names ("LineId" or "LineIds"; all the
	 * sample lines for a body with only the member's "IdSubscription"), dates as in
	 * url_member_get_favorite_disruptions_date_format_response.
	 */
	static JSONObject favoriteDisruptions(long now, JSONObject body) throws Exception {
		JSONArray asked = body.optJSONArray("LineIds");
		if (asked == null && body.has("LineId")) {
			asked = new JSONArray().put(body.optInt("LineId"));
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE);
		JSONArray data = new JSONArray();
		for (long[] d : disruptedLines(now)) {
			boolean wanted = asked == null;
			for (int i = 0; asked != null && i < asked.length(); i++) {
				wanted |= asked.optLong(i) == d[1];
			}
			if (!wanted || d[3] <= now) {
				continue;
			}
			data.put(describe(d).put("BeginValidityDateString", format.format(new Date(d[2])))
					.put("EndValidityDateString", format.format(new Date(d[3])))
					.put("DisruptedLines", new JSONArray().put(new JSONObject().put("LineId", d[1])))
					.put("DisruptedStopPoints", new JSONArray().put(new JSONObject().put("StopPointId", d[5]))));
		}
		return new JSONObject().put("Data", data);
	}

	private static JSONObject describe(long[] d) throws Exception {
		Object[] line = Timetable.line((int) d[1]);
		SimpleDateFormat time = new SimpleDateFormat("dd/MM HH:mm", Locale.FRANCE);
		String cause = CAUSES[(int) d[4] - 1];
		return new JSONObject().put("Id", d[0]).put("Name", cause + " - Ligne " + line[2])
				.put("Description", "Ligne " + line[2] + " (" + line[3] + ") : " + cause.toLowerCase(Locale.FRANCE) + ", l'arrêt "
						+ SampleNetwork.stopName((int) d[5]) + " n'est pas desservi du " + time.format(new Date(d[2])) + " au "
						+ time.format(new Date(d[3])) + ".")
				.put("Cause", new JSONObject().put("Id", d[4])).put("DisruptionType", new JSONObject().put("Id", d[4] == 1 ? 1 : 2));
	}

	static String jsonDate(long time) {
		return "/Date(" + time + new SimpleDateFormat("Z", Locale.FRANCE).format(new Date(time)) + ")/";
	}

	/** Road events on the sample streets between start and end: {id, street index, begin, end, accident (0/1)}. */
	static List<long[]> streetEvents(long start, long end) {
		List<long[]> list = new ArrayList<long[]>();
		for (int k = 0; k < SampleNetwork.STREETS.length; k++) {
			int street = (Integer) SampleNetwork.STREETS[k][0];
			for (long day = slot(start, 24 * HOUR); day <= slot(end, 24 * HOUR); day++) {
				long begin = slotStart(day, 24 * HOUR) + 8 * HOUR;
				if ((day + street) % 2 == 0 && begin < end && begin + 9 * HOUR > start) {
					list.add(new long[] { (day % 10000) * 100000 + street * 10 + 1, k, begin, begin + 9 * HOUR, 0 });
				}
			}
			for (long s = slot(start, EVENT_SLOT) - 1; s <= slot(end, EVENT_SLOT); s++) {
				long begin = slotStart(s, EVENT_SLOT) + 20 * 60000L;
				if ((s + street) % 5 == 0 && begin < end && begin + 50 * 60000L > start) {
					list.add(new long[] { (s % 10000) * 100000 + street * 10 + 2, k, begin, begin + 50 * 60000L, 1 });
				}
			}
		}
		return list;
	}

	/** {"Data":[{Id, IdSituation, LocationPointList, SituationValidityPeriodList, SituationAttributList, SituationDescriptionList}]}. */
	static JSONObject roadEvents(long start, long end) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
		JSONArray data = new JSONArray();
		for (long[] e : streetEvents(start, end)) {
			Object[] street = SampleNetwork.STREETS[(int) e[1]];
			JSONArray points = new JSONArray();
			if (e[4] == 0) {
				points.put(point(street[5], street[6])).put(point(street[7], street[8]));
			} else {
				// Accidents of one street lie at different points along it (by slot), so each can be picked on a map.
				double share = (e[0] / 100000 % 3 + 1) / 4.0;
				points.put(point((Double) street[5] + share * ((Double) street[7] - (Double) street[5]),
						(Double) street[6] + share * ((Double) street[8] - (Double) street[6])));
			}
			// Accidents and the road works in Villeneuve come first (priority 1: the car map shows road works only at 1).
			boolean major = e[4] != 0 || (Integer) street[1] == 1;
			JSONArray comments = new JSONArray().put(new JSONObject().put("Comment", comment(e, street)).put("Lang", "fr"));
			if (e[4] == 0) {
				// Road works' details read their description, title and traffic state from the next comments.
				for (String text : new String[] { "Chaussée rétrécie du n° " + street[3] + " au n° " + street[4] + ", " + street[2] + ".",
						"Travaux de voirie", major ? "Circulation difficile" : "Circulation ralentie" }) {
					comments.put(new JSONObject().put("Comment", text).put("Lang", "fr"));
				}
			}
			data.put(new JSONObject().put("Id", e[0]).put("IdSituation", e[4] == 0 ? "chantiers_criteres" : "evenements_trafic")
					.put("LocationPointList", points)
					.put("SituationValidityPeriodList", new JSONArray().put(new JSONObject().put("StartTimeString", format.format(new Date(e[2])))
							.put("EndTimeString", format.format(new Date(e[3])))))
					.put("SituationAttributList", new JSONArray().put(new JSONObject().put("Qualification", e[4] == 0 ? "roadWorks" : "accident")
							.put("Value", major ? "1" : "2")))
					.put("SituationDescriptionList", comments));
		}
		return new JSONObject().put("Data", data);
	}

	private static JSONObject point(Object lat, Object lon) throws Exception {
		return new JSONObject().put("Latitude", String.valueOf(lat)).put("Longitude", String.valueOf(lon));
	}

	private static String comment(long[] e, Object[] street) {
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.FRANCE);
		return (e[4] == 0 ? "Travaux sur " : "Accident sur ") + street[2] + ", " + Planner.cityName((Integer) street[1]) + " ("
				+ time.format(new Date(e[2])) + " - " + time.format(new Date(e[3])) + ")";
	}

	/**
	 * The XML answer for {"roadLinkIdDirection":[{"Id","Direction"}…]}: per link its default and live speed (km/h),
	 * its length (m) and the road works and accidents going on now on the sample street it lies on (the street of
	 * that id, else the street at id modulo their number).
	 */
	static String roadLinks(long now, JSONObject body) throws Exception {
		JSONArray asked = body.optJSONArray("roadLinkIdDirection");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE);
		double h = Availability.hours(now);
		double traffic = h >= 7.5 && h < 9 || h >= 17 && h < 18.5 ? 0.4 : h >= 6 && h < 21 ? 0.8 : 1;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:a=\"http://schemas.datacontract.org/2004/07/RoadData\"><StatusCode>200</StatusCode><Data>");
		for (int i = 0; asked != null && i < asked.length(); i++) {
			JSONObject link = asked.optJSONObject(i);
			long id = link != null ? link.optLong("Id") : asked.optLong(i);
			int direction = link != null ? link.optInt("Direction") : 0;
			int k = (int) Math.floorMod(id, (long) SampleNetwork.STREETS.length);
			for (int s = 0; s < SampleNetwork.STREETS.length; s++) {
				if (((Integer) SampleNetwork.STREETS[s][0]) == id) {
					k = s;
				}
			}
			Object[] street = SampleNetwork.STREETS[k];
			double lat = ((Double) street[5] + (Double) street[7]) / 2, lon = ((Double) street[6] + (Double) street[8]) / 2;
			int length = (int) Math.round(SampleNetwork.distance((Double) street[5], (Double) street[6], (Double) street[7], (Double) street[8]));
			double speed = 50 * traffic;
			StringBuilder records = new StringBuilder();
			for (long[] e : streetEvents(now, now + 1)) {
				if (e[1] != k) {
					continue;
				}
				speed *= e[4] == 0 ? 0.6 : 0.3;
				String kind = e[4] == 0 ? "MaintenanceWorks" : "Accident";
				records.append("<SituationRecord><Id>").append(e[0]).append("</Id><IdRecord>").append(e[4] == 0 ? "RW-" : "AC-").append(e[0])
						.append('-').append(direction).append("-</IdRecord><IdSituation>").append(e[4] == 0 ? "chantiers_criteres" : "evenements_trafic")
						.append("</IdSituation><LocationPoints><LocationPoint><Coordinates><a:Latitude>").append(lat).append("</a:Latitude><a:Longitude>")
						.append(lon).append("</a:Longitude></Coordinates><LocationPointDescriptorList><LocationPointDescriptor><DescriptorKind>")
						.append(street[2]).append("</DescriptorKind><Value>").append(Planner.cityName((Integer) street[1]))
						.append("</Value></LocationPointDescriptor></LocationPointDescriptorList></LocationPoint></LocationPoints>")
						.append("<SituationValidityPeriods><SituationValidityPeriod><StartTime>").append(format.format(new Date(e[2])))
						.append("</StartTime><EndTime>").append(format.format(new Date(e[3])))
						.append("</EndTime><Value>active</Value></SituationValidityPeriod></SituationValidityPeriods>")
						.append("<SituationAttributes><SituationAttribut><Id>1</Id><AttributKind>").append(kind).append("</AttributKind><Qualification>")
						.append(e[4] == 0 ? "MaintenanceWorks" : "accident").append("</Qualification>")
						.append(e[4] == 0 ? "<SubQualification>roadworks</SubQualification>" : "<SubQualification i:nil=\"true\"/>")
						.append("<Value>").append(comment(e, street)).append("</Value></SituationAttribut></SituationAttributes>")
						.append("<SituationDescriptions><SituationDescription><Comment>").append(comment(e, street))
						.append("</Comment><Lang>fr</Lang></SituationDescription></SituationDescriptions></SituationRecord>");
			}
			xml.append("<RoadLinkData><Id>").append(id).append("</Id><DefaultSpeed>50</DefaultSpeed><Distance>").append(length)
					.append("</Distance><Direction><RoadLinkDataDirection><DirectionId>").append(direction).append("</DirectionId><RealTimeSpeed>")
					.append(Math.round(speed)).append("</RealTimeSpeed>");
			if (records.length() > 0) {
				xml.append("<Disruptions>").append(records).append("</Disruptions>");
			}
			xml.append("</RoadLinkDataDirection></Direction></RoadLinkData>");
		}
		return xml.append("</Data></Response>\n").toString();
	}
}
