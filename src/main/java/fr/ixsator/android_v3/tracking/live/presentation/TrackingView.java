package fr.ixsator.android_v3.tracking.live.presentation;

/**
 * The screen the presenter reports the in-car tablet's connection and events to.
 */
public interface TrackingView { 

	/** The tablet's Wi-Fi was found: the websocket service may start. */
	void onTabletDetected();

	/** A tablet event code (WebSocketEvent) and the dialog that tells of it, or null. */
	void onTrackingEvent(int eventCode, TrackingDialogEvent dialog);
}
