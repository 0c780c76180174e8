package fr.ixsator.android_v3.around.trainstation;

import fr.ixsator.android_v3.model.Stop;

/**
 * Host contract for the train station hours fragment.
 */
public interface TrainStationHost {

	void clearSelection();

	/** Set the parent fragment back-reference. */
	void setParentFragment(StationHoursFragment fragment);

	void setStop(Stop stop);

	Stop getStop();

	void reload();

	void resetRefreshTime();

	/** Transport id used to scope station searches. */
	int getTransportId();
}
