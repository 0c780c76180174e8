// Stand-in for the socket.io Java client (Gottox socket.io-java-client, io.socket.IOAcknowledge): plain
// behaviour so the app's code runs here; the real library isn't served.
package io.socket;

public interface IOAcknowledge {
	void ack(Object... args);
}
