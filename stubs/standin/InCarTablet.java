/*
 * Stand-in for the in-car tablet (the navigator the app reaches over the car's Wi-Fi, tracking_tablet_url),
 * beside the stand-in server: a peer on 127.0.0.1 speaking the line protocol of the socket.io stand-in
 * (stubs/io/socket/SocketIO.java: one JSON object a line, {"event":name,"args":[...]}, both ways). It
 * plays the tablet's side of a tracked car trip: it answers the phone's "rd" with its own, answers the
 * phone's welcome (type 0) with WELCOME (0) and then asks for the trip (WAIT_RI, 2); once the trip
 * arrives (type 3, or 17 after a new route) it starts driving (DRIVING_START, 9) and ends the drive
 * (DRIVING_FINISHED, 12) after the trip's car time, one trip second per 1/speedUp second; a tracking
 * event from the phone (15) is answered with RETURN_BLOCKING_EVENT (16) and the driver's choice
 * blockingChoice. Tablet messages go out as rfc {"fqn":"now.onMessageReceived","args":[sender,
 * {"type":n,"user_choice":m}]}. Not part of the app; tests start and stop it.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class InCarTablet {

	public static final int WELCOME = 0, GOODBYE = 1, WAIT_RI = 2, DRIVING_START = 9, DRIVING_CANCEL = 10, DRIVING_FINISHED = 12,
			RETURN_BLOCKING_EVENT = 16;

	private final int port;
	/** Milliseconds between the tablet's steps of the welcome, and trip seconds driven per real second. */
	public volatile long stepMillis = 1000;
	public volatile double speedUp = 60;
	/** The driver's choice sent with RETURN_BLOCKING_EVENT: 0 cancel, 1 pursue, 2 recalculate. */
	public volatile int blockingChoice = 1;

	private final List<JSONObject> received = new ArrayList<JSONObject>();
	private ServerSocket server;
	private Socket phone;
	private Writer out;
	private ScheduledExecutorService timer;

	/** A tablet on the port of url (e.g. the app's tracking_tablet_url, http://127.0.0.1:3000/). */
	public InCarTablet(String url) throws IOException {
		this.port = new URL(url).getPort();
	}

	public synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		timer = Executors.newSingleThreadScheduledExecutor();
		server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		final ServerSocket listening = server;
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!listening.isClosed()) {
					try {
						serve(listening.accept());
					} catch (IOException e) {
						// Closed by stop().
					}
				}
			}
		}, "InCarTablet");
		accept.setDaemon(true);
		accept.start();
	}

	public synchronized void stop() {
		if (server == null) {
			return;
		}
		timer.shutdownNow();
		try {
			server.close();
			if (phone != null) {
				phone.close();
			}
		} catch (IOException e) {
			// Closing anyway.
		}
		server = null;
		phone = null;
		out = null;
	}

	/** Everything the phone sent, as received ({"event","args"}), oldest first. */
	public List<JSONObject> received() {
		synchronized (received) {
			return new ArrayList<JSONObject>(received);
		}
	}

	/** The types of the phone's distributeMessage calls so far (0 welcome, 3 and 17 trip, 15 tracking event, 19 position…). */
	public List<Integer> receivedTypes() {
		List<Integer> types = new ArrayList<Integer>();
		for (JSONObject packet : received()) {
			JSONObject message = message(packet);
			if (message != null) {
				types.add(message.optInt("type", -1));
			}
		}
		return types;
	}

	/** Sends the phone a tablet message of type (and the driver's choice, or null). */
	public void send(int type, Integer userChoice) {
		try {
			JSONObject message = new JSONObject().put("type", type);
			if (userChoice != null) {
				message.put("user_choice", userChoice.intValue());
			}
			emit("rfc", new JSONObject().put("fqn", "now.onMessageReceived").put("args", new JSONArray().put("tablet").put(message)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(final Socket socket) throws IOException {
		synchronized (this) {
			if (phone != null) {
				phone.close();
			}
			phone = socket;
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;) {
						if (!line.trim().isEmpty()) {
							onPacket(new JSONObject(line));
						}
					}
				} catch (Exception e) {
					// The phone went away.
				}
			}
		}, "InCarTablet phone");
		reader.setDaemon(true);
		reader.start();
	}

	private void onPacket(JSONObject packet) throws Exception {
		synchronized (received) {
			received.add(packet);
		}
		String event = packet.optString("event");
		if ("rd".equals(event)) {
			emit("rd");
			return;
		}
		JSONObject message = message(packet);
		int type = message == null ? -1 : message.optInt("type", -1);
		if (type == 0) {
			later(stepMillis, WELCOME, null);
			later(2 * stepMillis, WAIT_RI, null);
		} else if (type == 3 || type == 17) {
			long drive = (long) (carSeconds(message.optString("trip")) * 1000 / Math.max(1, speedUp));
			if (type == 3) {
				later(stepMillis, DRIVING_START, null);
			}
			later(stepMillis + Math.max(stepMillis, drive), DRIVING_FINISHED, null);
		} else if (type == 15) {
			later(stepMillis, RETURN_BLOCKING_EVENT, blockingChoice);
		}
	}

	/** The phone's distributeMessage argument in an rfc packet, or null. */
	private static JSONObject message(JSONObject packet) {
		JSONArray args = packet.optJSONArray("args");
		JSONObject call = args == null ? null : args.optJSONObject(0);
		if (!"rfc".equals(packet.optString("event")) || call == null || call.optJSONArray("args") == null) {
			return null;
		}
		return call.optJSONArray("args").optJSONObject(0);
	}

	/** Seconds of the trip's car steps ({"legs":[{"steps":[{"mode","duration"…}]}]}); all its steps when none is by car. */
	static long carSeconds(String trip) {
		long car = 0, all = 0;
		try {
			JSONArray legs = new JSONObject(trip).optJSONArray("legs");
			for (int i = 0; legs != null && i < legs.length(); i++) {
				JSONArray steps = legs.getJSONObject(i).optJSONArray("steps");
				for (int j = 0; steps != null && j < steps.length(); j++) {
					JSONObject step = steps.optJSONObject(j);
					long seconds = step == null ? 0 : step.optLong("duration");
					all += seconds;
					if (step != null && step.optString("mode").contains("VEHICLE")) {
						car += seconds;
					}
				}
			}
		} catch (Exception e) {
			// No readable trip: the drive ends at once.
		}
		return car > 0 ? car : all;
	}

	private void later(long millis, final int type, final Integer choice) {
		ScheduledExecutorService t = timer;
		if (t != null && !t.isShutdown()) {
			t.schedule(new Runnable() {
				@Override
				public void run() {
					send(type, choice);
				}
			}, millis, TimeUnit.MILLISECONDS);
		}
	}

	private void emit(String event, Object... args) throws IOException {
		try {
			JSONArray array = new JSONArray();
			for (Object arg : args) {
				array.put(arg);
			}
			String line = new JSONObject().put("event", event).put("args", array).toString();
			synchronized (this) {
				if (out != null) {
					out.write(line + "\n");
					out.flush();
				}
			}
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
	}
}
