/*
 * Stand-in for the app's web services (network database, journey planner, timetables, feeds, ads, taxi
 * API), which can't be reached from here. It serves them on 127.0.0.1 (the url_* strings point at it),
 * answering each request from the request itself, the clock and the small sample network of
 * SampleNetwork. Started by the tests and by the start command; not part of the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInServer {

	public static final int PORT = 8089;
	public static final String BASE = "http://127.0.0.1:" + PORT;

	/** One answer: the path (context) it serves and how. */
	public interface Route {
		Answer answer(Request request) throws Exception;
	}

	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final String body;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(body);
			}
		}

		private void parse(String query) throws UnsupportedEncodingException {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? fallback : value;
		}

		public double number(String name, double fallback) {
			try {
				return Double.parseDouble(param(name, "").replace(',', '.'));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	public static final class Answer {
		final int status;
		final String type;
		final byte[] body;

		public Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Answer json(Object json) {
			return new Answer(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		public static Answer text(String type, String text) {
			return new Answer(200, type, text.getBytes(StandardCharsets.UTF_8));
		}

		public static Answer bytes(String type, byte[] body) {
			return new Answer(200, type, body);
		}

		public static Answer notFound() {
			return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static HttpServer server;
	private static final Map<String, Route> ROUTES = new LinkedHashMap<String, Route>();

	private StandInServer() {
	}

	/** Serves path (and everything below it) with route; call before or after start. */
	public static synchronized void route(String path, Route route) {
		ROUTES.put(path, route);
		if (server != null) {
			server.createContext(path, handler(route));
		}
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		SampleNetwork.register();
		AppServices.register();
		Planner.register();
		Places.register();
		PassingTimes.register();
		Boards.register();
		Overlays.register();
		Availability.register();
		Disruptions.register();
		Taxis.register();
		Carpooling.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", INNER_PORT), 0);
		for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
			server.createContext(entry.getKey(), handler(entry.getValue()));
		}
		server.start();
		front = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		final ServerSocket listening = front;
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (;;) {
						relay(listening.accept());
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "standin-front");
		accept.setDaemon(true);
		accept.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (front != null) {
			try {
				front.close();
			} catch (IOException e) {
				// already closed
			}
			front = null;
		}
	}

	/*
	 * The JDK server refuses a request line that the real servers take (a raw '|' as in Modes=BUS|TRAMWAY, which the
	 * app sends as it is): a front on PORT percent-encodes it and relays the connection, one request each (the
	 * answers say Connection: close), to the server on INNER_PORT.
	 */
	private static final int INNER_PORT = PORT + 10000;
	private static ServerSocket front;

	private static void relay(final Socket client) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = client.getInputStream();
					ByteArrayOutputStream line = new ByteArrayOutputStream();
					for (int c; (c = in.read()) >= 0 && c != '\n';) {
						line.write(c);
					}
					Socket inner = new Socket("127.0.0.1", INNER_PORT);
					OutputStream out = inner.getOutputStream();
					out.write((line.toString("ISO-8859-1").replace("|", "%7C") + "\n").getBytes(StandardCharsets.ISO_8859_1));
					pump(in, out);
					pump(inner.getInputStream(), client.getOutputStream());
				} catch (IOException e) {
					// the app's connection was dropped
				}
			}
		}).start();
	}

	private static void pump(final InputStream in, final OutputStream out) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						out.flush();
					}
				} catch (IOException e) {
					// either side closed
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						// already closed
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static HttpHandler handler(final Route route) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Answer answer;
				try {
					answer = route.answer(new Request(exchange));
				} catch (Exception e) {
					answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
				exchange.getResponseHeaders().set("Content-Type", answer.type);
				exchange.getResponseHeaders().set("Connection", "close");
				exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer.body);
				out.close();
			}
		};
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
