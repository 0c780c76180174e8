/*
 * Callback receiving each Notification2 that TrackingNotificationReceiver builds from a broadcast.
 */
package fr.ixsator.android_v3.tracking.events;

import fr.ixsator.android_v3.model.Notification2;

public interface TrackingNotificationListener {
    void onTrackingNotification(Notification2 notification);
}
