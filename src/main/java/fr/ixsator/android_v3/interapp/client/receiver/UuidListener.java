/*
 * Callback through which a received phone identifier string is passed on to whatever registered
 * for it.
 */
package fr.ixsator.android_v3.interapp.client.receiver;

public interface UuidListener {
	public void onUuidReceived(String uuid);
}
