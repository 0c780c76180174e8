/*
 * No-op listener that ignores every UUID state change. UuidStateListener.NONE uses it.
 */
package fr.ixsator.android_v3.carpooling.common.flexicov;

class NullUuidStateListener implements UuidStateListener {

	@Override
	public void onStateChanged(UuidStatus state) {}
}
