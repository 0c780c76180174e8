/*
 * Reads the ordered stops of one line and direction from the database on a background thread. It
 * turns each stop into a TimetableItem with its stop name, computed departure time and line
 * groups, then hands the list to its listener together with the flag it was given.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class StopListLoader implements Runnable {
	private final int lineId;
	private final int sensId;
	private final DatabaseManager repository = AppRegistry.main.getDatabase();

	/**
	 * Volatile so that a cancel from the UI thread is seen by run, which reads it only once, after
	 * every row is built.
	 */
	private volatile StopListListener listener;
	private boolean forceReload;

	public StopListLoader(int lineId, int sensId, StopListListener callback, boolean forceReload) {
		this.lineId = lineId;
		this.sensId = sensId;
		this.listener = callback;
		this.forceReload = forceReload;
	}

	public void cancel() {
		this.listener = StopListListener.NO_OP_LISTENER;
	}

	@Override
	public void run() {
		DepartureTime departureTime;
		List<JourneyHours> stops = new ArrayList<JourneyHours>();
		List<TimetableItem> timetableItems = new ArrayList<TimetableItem>();
		String name = "";

		stops = repository.getStopsForLineOrdered(lineId, sensId);

		for (JourneyHours h: stops)
		{
			Stop s = repository.getStop(h.getJourneyId());
			// name is only replaced when the stop is found.
			if (s!=null)
				name = s.selectName();
			departureTime = new DepartureTime(h).update();
 		    timetableItems.add(TimetableItem.newBuilder().setName(name).setTime(departureTime).setLines(h.getLineSensGroups()).build());
		}

		listener.onResults(timetableItems, forceReload);
	}


}
