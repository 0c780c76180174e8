/*
 * Contract used by the alert dialog: it asks whether a line id is subscribed and reports either
 * the chosen map or a plain change.
 */
package fr.ixsator.android_v3.journey;

import java.util.Map;

/**
 * Alert subscription listener
 */
public interface AlertSubscriptionListener {
    void onSubscriptionsLoaded(Map<Integer,Boolean> subscriptions);
    void onSubscriptionsChanged();
    boolean isSubscribed(int lineId);
}
