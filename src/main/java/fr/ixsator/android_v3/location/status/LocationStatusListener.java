/*
 * Callbacks LocationStatusHandler invokes after checking location service availability.
 */
package fr.ixsator.android_v3.location.status;

public interface LocationStatusListener {

	void onLocationUnavailable();

	void onLocationAvailable();
}
