/*
 * Called by StopTrackingClickListener once it has asked for the websocket service to stop.
 */
package fr.ixsator.android_v3.tracking.vedecom.dialog;

public interface TrackingStopCallback {
	void onTrackingStopped();
}
