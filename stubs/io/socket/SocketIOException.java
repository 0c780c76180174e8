// Stand-in for the socket.io Java client (Gottox socket.io-java-client, io.socket.SocketIOException):
// plain behaviour so the app's code runs here; the real library isn't served.
package io.socket;

public class SocketIOException extends Exception {
	private static final long serialVersionUID = 1L;

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Exception ex) {
		super(message, ex);
	}
}
