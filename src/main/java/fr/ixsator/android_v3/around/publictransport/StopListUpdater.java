/*
 * Runs on the UI thread with the rows from a loader. It installs them as the shared stops list of
 * the fragment with a new adapter, then either refreshes for the resolved date or requests the
 * timetable.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.LayoutIds;

import java.util.Date;
import java.util.List;

class StopListUpdater  implements Runnable 
{
final PublicTransportLinesStopsFragment owner;
	private final List stops;
	private final boolean useSelectedDate;
	
	StopListUpdater(
			final PublicTransportLinesStopsFragment owner
	        , List stops
					, boolean useSelectedDate
	        )
	{
		this.owner = owner;
		this.stops = stops;
		this.useSelectedDate = useSelectedDate;
	}
	
	@Override
	public void run() 
	{
			PublicTransportLinesStopsFragment.stops = stops;
			// Empty results clear the previous adapter and its rows.
			if (stops.size() > 0) 
			{
				TimetableAdapter adapter = new TimetableAdapter(owner.getActivity(), LayoutIds.publictransportlinestops_display, stops);
				PublicTransportLinesStopsFragment.listView.setAdapter(adapter);
			}
			else
			{
				PublicTransportLinesStopsFragment.listView.setAdapter(null);
			}

		// true comes from the reload inside refreshForDate, and false comes from the first load in
		// onActivityCreated.
		if (useSelectedDate) {
			Date forDate = owner.clock.resolve();
			owner.refreshForDate(forDate);
		} else {
			owner.requestTimetable();
		}
		return;
	}	
}
