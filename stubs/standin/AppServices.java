/*
 * Part of the stand-in server (see StandInServer): the app's own services, namely the published app
 * version, the taxi companies list with their pictures and the advertising configuration with its images.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class AppServices {

	/** The app version the server publishes; a test may raise it to make the app require an update. */
	public static volatile String publishedAppVersion = "1.0";

	/** Taxi companies: id, name, phone number. */
	static final String[][] TAXIS = {
			{ "1", "Taxis Villeneuve", "0400000001" },
			{ "2", "Allo Taxi Saint-Martin", "0400000002" },
			{ "3", "Taxi Aeroport", "0400000003" } };

	/** Ads: id, colour of the placeholder image, link. */
	static final Object[][] ADS = {
			{ "a1", 0xFF1E5AA8, "http://127.0.0.1:8089/ads/a1.html" },
			{ "a2", 0xFFE08A1E, "http://127.0.0.1:8089/ads/a2.html" } };

	private AppServices() {
	}

	static void register() {
		StandInServer.route("/android/optimod/appversion.json", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				JSONObject app = new JSONObject().put("code", (int) (Double.parseDouble(publishedAppVersion) * 100))
						.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date())).put("name", publishedAppVersion);
				return StandInServer.Answer.json(new JSONObject().put("app", app));
			}
		});
		StandInServer.route("/android/optimod/taxilist.json", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				JSONObject taxis = new JSONObject();
				JSONArray list = new JSONArray();
				for (String[] taxi : TAXIS) {
					taxis.put(taxi[0], new JSONObject().put("name", taxi[1]).put("phoneNumber", taxi[2]).put("pictureId", taxi[0])
							.put("pictureUrl", StandInServer.BASE + "/ads/taxi" + taxi[0] + ".png").put("pictureVersion", 1));
					list.put(taxi[0]);
				}
				return StandInServer.Answer.json(new JSONObject().put("taxis", taxis).put("taxisList", list));
			}
		});
		StandInServer.route("/ads/", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				String name = request.path.substring("/ads/".length());
				if (name.endsWith(".json")) {
					return StandInServer.Answer.json(adsConfig());
				}
				for (Object[] ad : ADS) {
					if (name.equals(ad[0] + ".png")) {
						return StandInServer.Answer.bytes("image/png", png(480, 800, (Integer) ad[1]));
					}
					if (name.equals(ad[0] + ".html")) {
						return StandInServer.Answer.text("text/html", "<html><body>" + ad[0] + "</body></html>");
					}
				}
				for (String[] taxi : TAXIS) {
					if (name.equals("taxi" + taxi[0] + ".png")) {
						return StandInServer.Answer.bytes("image/png", png(96, 96, 0xFFF2C200));
					}
				}
				return StandInServer.Answer.notFound();
			}
		});
	}

	/** One looping task over both ads, shown in every ad context. */
	static JSONObject adsConfig() throws Exception {
		JSONObject ads = new JSONObject();
		JSONArray ids = new JSONArray();
		for (Object[] ad : ADS) {
			ads.put((String) ad[0], new JSONObject().put("url", ad[2]).put("image", StandInServer.BASE + "/ads/" + ad[0] + ".png")
					.put("version", 1));
			ids.put(ad[0]);
		}
		JSONObject task = new JSONObject().put("proc", "AdvertisementAdsLoopSelector").put("set", "main").put("init", new JSONObject());
		JSONObject contexts = new JSONObject();
		for (String context : new String[] { "boot", "default" }) {
			contexts.put(context, new JSONObject().put("task", "loop"));
		}
		return new JSONObject().put("ads", ads).put("sets", new JSONObject().put("main", new JSONObject().put("version", 1).put("ads", ids)))
				.put("tasks", new JSONObject().put("loop", task)).put("contexts", contexts);
	}

	/** A PNG of one colour (ARGB), width x height. */
	public static byte[] png(int width, int height, int argb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
		byte[] row = new byte[1 + width * 4];
		for (int x = 0; x < width; x++) {
			row[1 + x * 4] = (byte) (argb >> 16);
			row[2 + x * 4] = (byte) (argb >> 8);
			row[3 + x * 4] = (byte) argb;
			row[4 + x * 4] = (byte) (argb >>> 24);
		}
		for (int y = 0; y < height; y++) {
			deflater.write(row);
		}
		deflater.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 6, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		byte[] name = type.getBytes("US-ASCII");
		out.write(name);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
