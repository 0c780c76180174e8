package fr.ixsator.android_v3.callback.event;

/**
 * Marker interface for event listeners.
 */
public interface EventTag {
}
