/*
 * Callback through which use cases report the tracking mode they switch to.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.tracking.websocket.WebSocketMode;

public interface TrackingModeListener
{
    void onModeChanged(WebSocketMode mode);
}
