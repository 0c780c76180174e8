/*
 * Callbacks the passing-times fragments use to reach their host activity, which must implement
 * them.
 */
package fr.ixsator.android_v3.around.airport;

import fr.ixsator.android_v3.model.Stop;

public interface AirportAroundListener {

	void resetRefreshTime();

	void setFragment(StationPassingTimesFragment fragment);

	void setStop(Stop stop);

	Stop getStop();

	void clearResults();

	void cancelRequests();

	int getAirportTransportId();
}
