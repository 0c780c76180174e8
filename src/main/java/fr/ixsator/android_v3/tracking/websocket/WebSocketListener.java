package fr.ixsator.android_v3.tracking.websocket;

/**
 * 
 * WebSocketListener  is the class which represents a listener
 * for a response of our WebService
 * It's used for handle errors too.
 *
 */
public interface WebSocketListener {
	
	/**
	 * Receives parsed onMessageReceived payloads; onError receives errors reported by the socket
	 * callback.
	 */
	public void onResponse(WebSocketResponse response);

	public void onError(Exception ex);
	

}
