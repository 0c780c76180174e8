// Stand-in for the socket.io Java client (Gottox socket.io-java-client, io.socket.SocketIO): plain behaviour
// so the app's code runs here; the real library isn't served. It speaks a plain line protocol
// instead of socket.io's: it opens a TCP connection to the host and port of the given URL and
// exchanges one JSON object a line, {"event":name,"args":[...]} both ways ({"message":text} for a
// plain message). Incoming events go to IOCallback.on (JSON objects as org.json.JSONObject), as
// with the real client; emits made before the connection is up are sent once it is.
package io.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class SocketIO {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private volatile Socket socket;
	private volatile Writer out;
	private volatile boolean closed;
	private IOCallback callback;

	public SocketIO() {
	}

	/** Kept for callers that set up TLS; the plain line protocol doesn't use it. */
	public static void setDefaultSSLSocketFactory(SSLContext sslContext) {
	}

	public void connect(String url, IOCallback callback) throws MalformedURLException {
		final URL address = new URL(url);
		if (this.callback != null) {
			throw new RuntimeException("connect(String, IOCallback) can only be invoked once");
		}
		this.callback = callback;
		writer.execute(new Runnable() {
			@Override
			public void run() {
				open(address);
			}
		});
	}

	private void open(URL address) {
		try {
			Socket s = new Socket(address.getHost(), address.getPort() > 0 ? address.getPort() : address.getDefaultPort());
			if (closed) {
				s.close();
				return;
			}
			socket = s;
			out = new OutputStreamWriter(s.getOutputStream(), UTF8);
		} catch (IOException e) {
			callback.onError(new SocketIOException("Error while handshaking", e));
			return;
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read();
			}
		}, "SocketIO reader");
		reader.setDaemon(true);
		reader.start();
		callback.onConnect();
	}

	private void read() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() > 0) {
					dispatch(line);
				}
			}
		} catch (IOException e) {
			if (!closed) {
				callback.onError(new SocketIOException("Connection lost", e));
			}
		}
		closed = true;
		callback.onDisconnect();
	}

	private void dispatch(String line) {
		try {
			JSONObject packet = new JSONObject(line);
			if (packet.has("event")) {
				JSONArray array = packet.optJSONArray("args");
				Object[] args = new Object[array == null ? 0 : array.length()];
				for (int i = 0; i < args.length; i++) {
					Object arg = array.get(i);
					args[i] = arg == JSONObject.NULL ? null : arg;
				}
				callback.on(packet.getString("event"), null, args);
			} else if (packet.opt("message") instanceof JSONObject) {
				callback.onMessage(packet.getJSONObject("message"), null);
			} else if (packet.has("message")) {
				callback.onMessage(packet.getString("message"), null);
			}
		} catch (JSONException e) {
			callback.onError(new SocketIOException("Garbage from server: " + line, e));
		}
	}

	public void emit(String event, Object... args) {
		try {
			JSONArray array = new JSONArray();
			for (Object arg : args) {
				array.put(JSONObject.wrap(arg));
			}
			send(new JSONObject().put("event", event).put("args", array).toString());
		} catch (JSONException e) {
			callback.onError(new SocketIOException("Error while encoding the event " + event, e));
		}
	}

	private void send(final String line) {
		if (writer.isShutdown()) {
			return;
		}
		writer.execute(new Runnable() {
			@Override
			public void run() {
				if (out == null || closed) {
					return;
				}
				try {
					out.write(line + "\n");
					out.flush();
				} catch (IOException e) {
					callback.onError(new SocketIOException("Error while sending", e));
				}
			}
		});
	}

	public void disconnect() {
		closed = true;
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					// Closing anyway.
				}
			}
		});
		writer.shutdown();
	}
}
