// Stand-in for the socket.io Java client (Gottox socket.io-java-client, io.socket.IOCallback): plain
// behaviour so the app's code runs here; the real library isn't served.
package io.socket;

import org.json.JSONObject;

public interface IOCallback {
	void onDisconnect();

	void onConnect();

	void onMessage(String data, IOAcknowledge ack);

	void onMessage(JSONObject json, IOAcknowledge ack);

	void on(String event, IOAcknowledge ack, Object... args);

	void onError(SocketIOException socketIOException);
}
