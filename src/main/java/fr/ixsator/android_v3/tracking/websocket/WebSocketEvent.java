/*
 * Maps the integer "type" values exchanged with the tablet to names. 0 to 19 are message types,
 * and 1000 and up mark local failures, with 1000 being parseResponse's default for unreadable
 * messages.
 */
package fr.ixsator.android_v3.tracking.websocket;

public enum WebSocketEvent {  	
	
	WELCOME(0),
	GOODBYE(1),
	WAIT_RI(2),
	DOOR_OPEN(3),
	DRIVING_START(9),
	DRIVING_CANCEL(10),
	DRIVING_ARRIVED(11),
	DRIVING_FINISHED(12),
	ALTERNATE_ROUTE(13),
	REQUEST_DRIVING_ARRIVED(14),
	SEND_TRACKING_EVENT(15),
	RETURN_BLOCKING_EVENT(16),
	RECALCULATE_ROAD_SUCCESS(17),
	RECALCULATE_ROAD_ERROR(18),
	USER_POSITION_EVENT(19),
	
	
	
	DATA_ERROR(1000),
	CONNEXION_ERROR(1001),
	RECONNECTING_TO_WEBSOCKET(1002);
	
	private final int code;
	
	private WebSocketEvent(int code) {
		this.code = code;
	}
	
	/**
	 * Linear search: an unknown code such as 5 returns null.
	 */
	public static WebSocketEvent fromCode(int code)	{
		
	     for (WebSocketEvent m : WebSocketEvent.values()) {
	         if (m.code == code) { return m; }
	     }
	     return null;
	}
	
	public int getCode() {
		return code;
	}
	
}
