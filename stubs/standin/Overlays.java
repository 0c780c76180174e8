/*
 * Part of the stand-in server (see StandInServer): the map overlay images. It answers the road
 * traffic image (url_road_traffic: type realtime or predicted<minutes>, image_format, min/max
 * longitude/latitude, width, height) and the bike-path image (url_bikepath: the same without type),
 * each a plain PNG of the asked size in one translucent colour: for traffic, green, orange or red as
 * the asked time (now, or now plus the predicted minutes) falls outside, near or inside rush hours.
 */
package standin;

import java.util.Calendar;

public final class Overlays {

	static final int BIKEPATH = 0x6000A050, FLUID = 0x5000C000, DENSE = 0x60FF9900, JAMMED = 0x70E00000;

	private Overlays() {
	}

	static void register() {
		StandInServer.route("/api/roadtraffic", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				String type = request.param("type", "realtime"), digits = type.replaceAll("\\D", "");
				int minutes = type.startsWith("predicted") && !digits.isEmpty() ? Integer.parseInt(digits) : 0;
				return image(request, traffic(System.currentTimeMillis() + minutes * 60000L));
			}
		});
		StandInServer.route("/api/bikepath", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return image(request, BIKEPATH);
			}
		});
	}

	/** Traffic colour at a time: jammed 7:30-9:00 and 17:00-18:30 on weekdays, dense an hour around them. */
	static int traffic(long millis) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(millis);
		int day = at.get(Calendar.DAY_OF_WEEK), minute = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			return FLUID;
		}
		int[][] rush = { { 7 * 60 + 30, 9 * 60 }, { 17 * 60, 18 * 60 + 30 } };
		int colour = FLUID;
		for (int[] r : rush) {
			if (minute >= r[0] && minute < r[1]) {
				return JAMMED;
			}
			if (minute >= r[0] - 60 && minute < r[1] + 60) {
				colour = DENSE;
			}
		}
		return colour;
	}

	private static StandInServer.Answer image(StandInServer.Request request, int argb) throws Exception {
		int width = (int) Math.max(1, Math.min(4096, request.number("width", 256)));
		int height = (int) Math.max(1, Math.min(4096, request.number("height", 256)));
		return StandInServer.Answer.bytes("image/png", AppServices.png(width, height, argb));
	}
}
