/*
 * Callback for UUID status changes. NONE is a shared no-op implementation.
 */
package fr.ixsator.android_v3.carpooling.common.flexicov;

public interface UuidStateListener {
	UuidStateListener NONE = new NullUuidStateListener();
	void onStateChanged(UuidStatus state);
}
