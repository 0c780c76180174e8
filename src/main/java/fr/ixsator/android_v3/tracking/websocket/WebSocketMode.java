/*
 * States the controller and service report through TrackingModeListener.onModeChanged.
 */
package fr.ixsator.android_v3.tracking.websocket;

public enum WebSocketMode {
		
	WELCOME_MODE,
	NAVIGATE_MODE,
	CANCEL_MODE,
	DISCONNECTED,
	RECONNECTING
	
}
