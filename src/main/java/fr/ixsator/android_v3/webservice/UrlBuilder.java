/*
 * Builds request URLs for the app's web services: each URL method reads a base address from a
 * string resource, fills a map of query parameters and hands both to UrlQueryBuilder. Most methods
 * read resources through the shared AppRegistry.main context, so that context must be set before
 * any call. Some methods add the device identifier, the device language or the current time. Two
 * methods build request body strings instead of URLs, and the image methods fix the format to
 * image/png8 before passing on to the general map-layer builders.
 */
package fr.ixsator.android_v3.webservice;

import android.content.Context;

import common.core.util.tools.date.TimetableDateResolver;
import common.core.util.tools.http.UrlQueryBuilder;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UrlBuilder {

	public static String parkingAvailabilityUrl() {
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_parking_availability);
		Map<String, String> map = new HashMap<String, String>();
		// The same url_uid resource is sent as key for the parking, bike station, disruption and
		// favorite disruption requests, and as uid for the patch request.
		map.put("key", context.getString(StringRes.url_uid));
		return new UrlQueryBuilder(map).build(title);
	}

	public static String roadSectionUrl(int roadId, int number) {
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_get_road_section);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", context.getString(StringRes.url_uid));
		map.put("road_id", String.valueOf(roadId));
		map.put("number", String.valueOf(number));
		return new UrlQueryBuilder(map).build(title);
	}

	public static String lineHoursUrl(int lineId, int direction, int vehicleJourneyId) {
		// Formats the current moment as year-month-day_hour-minute in the device's default time
		// zone; a new formatter is made per call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm");
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_line_hours_by_journey);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("LINEID", String.valueOf(lineId));
		map.put("DATETIME", sdfDate.format(new Date()));
		map.put("DIRECTION", String.valueOf(direction));
		map.put("VEHICLEJOURNEYID", String.valueOf(vehicleJourneyId));
		map.put("USERREQUESTREF", TransportTools.getDeviceIdentifier(context));
		// Locale.getLanguage gives the language code of the device locale, e.g. "fr" on a device
		// set to French.
		map.put("LANG", Locale.getDefault().getLanguage());
		return new UrlQueryBuilder(map).build(title);
	}

	public static String nextStationPassingTimesUrl(int stopId, int maxItemsByType, Date allowedDate) {
		Context context = AppRegistry.main.context;
		// The date pattern for this service comes from a string resource instead of the fixed
		// pattern used by the other time-stamped URLs.
		SimpleDateFormat sdfDate = new SimpleDateFormat(context.getString(StringRes.url_transport_get_next_station_passing_times_date_format_request));
		String title = context.getString(StringRes.url_transport_get_next_station_passing_times);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("STOPID", String.valueOf(stopId));
		map.put("DATETIME", sdfDate.format(allowedDate));
		map.put("MAXITEMSBYTYPE", String.valueOf(maxItemsByType));
		map.put("LANG", Locale.getDefault().getLanguage());
		return new UrlQueryBuilder(map).build(title);
	}

	public static String tripPointsUrl(String search) {
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_get_trip_points);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("KEYWORD", search);
		// Results are capped at 50 and limited to the Address point type.
		map.put("MAXITEMS", "50");
		map.put("POINTTYPES", "Address");
		map.put("LANG", Locale.getDefault().getLanguage());
		return new UrlQueryBuilder(map).build(title);
	}

	public static String tripBody(String departTime, String slat, String slong) {
		// The arguments are concatenated raw into JSON after "input=", so each one must already be
		// a valid JSON value; a string argument needs its own quotes.
		String body = "input={\"trip\":{\"id\":"+departTime+
				"},\"date\":"+slat+
				",\"phoneId\":" + slong+"}";
		return body;
	}

	public static String bikepathImageUrl(String min_latitude,
			String min_longitude, String max_latitude,
			String max_longitude, String width, String height) {
		// Fixed image format for the bike path layer; the bounding box and size strings reach
		// bikepathUrl unchanged.
		String image_format ="image/png8";
		return bikepathUrl (image_format, min_latitude,
				min_longitude, max_latitude,
				max_longitude, width, height);
	}


	public static String roadTrafficImageUrl(String min_latitude,
			String min_longitude, String max_latitude,
			String max_longitude, String width, String height, String key) {
		// The last argument is forwarded as the type parameter of roadTrafficUrl.
		String image_format ="image/png8";
		return roadTrafficUrl (image_format, min_latitude,
				min_longitude, max_latitude,
				max_longitude, width, height, key);
	}

	public static String roadTrafficUrl(String image_format,String min_latitude,
			String min_longitude, String max_latitude,
			String max_longitude, String width, String height, String type) {
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("image_format", image_format);
		map.put("min_longitude", min_latitude);
		map.put("min_latitude", min_longitude);
		map.put("max_longitude", max_latitude);
		map.put("max_latitude", max_longitude);
		map.put("width", width);
		map.put("height", height);
		String title = AppRegistry.main.context.getString(StringRes.url_road_traffic);
		return new UrlQueryBuilder(map).build(title);
	}

	public static String disruptionEventsUrl(Date from){
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm");
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_disruption_events);
		// Length of the requested window in hours, from an integer resource; with 24, a start of
		// 08:00 gives an end of 08:00 on the next day.
		int hourSpan = context.getResources().getInteger(IntegerResources.default_disruption_hours_interval);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", context.getString(StringRes.url_uid));
		map.put("dateTimeStart", sdfDate.format(from));
		// The end bound is derived from the same from value and formatted with the same pattern,
		// so both bounds share one layout and time zone.
		map.put("dateTimeEnd", sdfDate.format(TimetableDateResolver.addHours(from, hourSpan)));
		return new UrlQueryBuilder(map).build(title);
	}



	public static String stopHourUrl(
			int[] stopIDs,
			String dateString,
			int lineId, int direction, int maxItemsByStop, String timetableType, int operatorId
			) 
	{
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_stop_hour);
		
		// Request parameters
		String stopids = "";
		// Joins the ids with '|', e.g. {12, 34, 56} gives "12|34|56"; an empty array leaves
		// STOPIDS as an empty string.
		for(int stopIndex = 0; stopIndex < stopIDs.length; stopIndex++) {
			if(stopIndex > 0) stopids += "|";
			stopids += stopIDs[stopIndex];
		}		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("STOPIDS", stopids);
		// dateString is sent as given rather than formatted from a Date here, so the caller must
		// supply the layout the service expects.
		map.put("DATETIME", dateString);
		map.put("LINEID", String.valueOf(lineId));
		map.put("DIRECTION", String.valueOf(direction));
		map.put("MAXITEMSBYSTOP", String.valueOf(maxItemsByStop));
		map.put("USERREQUESTREF", TransportTools.getDeviceIdentifier(context));
		map.put("TIMETABLETYPE", timetableType);
		map.put("OPERATORID", String.valueOf(operatorId));
		map.put("LANG", Locale.getDefault().getLanguage());
		
		return new UrlQueryBuilder(map).build(title);
	}

	public static String bikestationAvailabilityUrl() {
		Context context = AppRegistry.main.context;
		String title = AppRegistry.main.context.getString(StringRes.url_bikestation_availability);
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", context.getString(StringRes.url_uid));
		return new UrlQueryBuilder(map).build(title);
	}

	public static String patchDbUrl(String dateOfCurrentDb) {
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_patch_db);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", context.getString(StringRes.url_uid));
		// This request sends a second resource, url_patch_key, under key, while url_uid goes under
		// uid; the caller's dateOfCurrentDb string is sent unchanged as version.
		map.put("key", context.getString(StringRes.url_patch_key));
		map.put("version", dateOfCurrentDb);
		return new UrlQueryBuilder(map).build(title);
	}

	public static String bikepathUrl(String image_format,String min_latitude,
			String min_longitude, String max_latitude,
			String max_longitude, String width, String height) {
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("image_format", image_format);
		map.put("min_longitude", min_latitude);
		map.put("min_latitude", min_longitude);
		map.put("max_longitude", max_latitude);
		map.put("max_latitude", max_longitude);
		map.put("width", width);
		map.put("height", height);
		String title = AppRegistry.main.context.getString(StringRes.url_bikepath);
		return new UrlQueryBuilder(map).build(title);
	}

	public static String disruptionUrl() {
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_disruption);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", context.getString(StringRes.url_uid));
		return new UrlQueryBuilder(map).build(title);
	}

	public static String roadLinkIdDirectionBody(String roadLinkIdDirectionIDs) {
		// Inserts the caller's text unescaped between the array brackets, so it must already be
		// JSON array items, e.g. "3,7" gives {"roadLinkIdDirection":[3,7]}.
		return "{\"roadLinkIdDirection\":["+roadLinkIdDirectionIDs+"]}";
	}


	public static String favoriteDisruptionsUrl() {
		Context context = AppRegistry.main.context;
		String title = context.getString(StringRes.url_member_get_favorite_disruptions);
		// Request parameters
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", context.getString(StringRes.url_uid));
		return new UrlQueryBuilder(map).build(title);
	}

}
