/*
 * Orders timetable rows by stop name, ignoring case, and looks each stop up through the
 * pendingRequest of the owning fragment. A stop that is not found compares as an empty name and is
 * placed first when sorting ascending.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.Stop;

import java.util.Comparator;

class StopNameComparator implements Comparator<TimetableItem> 
{
final PublicTransportLinesStopsFragment owner;
private final boolean ascending;

	StopNameComparator(final PublicTransportLinesStopsFragment owner, boolean ascending)
	{
		this.owner = owner;
		this.ascending = ascending;
	}

	@Override
	public int compare(TimetableItem i1, TimetableItem i2) 
	{
		JourneyHours item1 = i1.getTime().getSource();
		JourneyHours item2 = i2.getTime().getSource();

		Stop s1 = owner.pendingRequest.getStop(item1.getJourneyId());
		Stop s2 = owner.pendingRequest.getStop(item2.getJourneyId());
		String n1 = s1 == null ? "" : s1.selectName();
		String n2 = s2 == null ? "" : s2.selectName();

		// Descending swaps the operands rather than negating the result.
		if (ascending)
			return  n1.compareToIgnoreCase(n2);
		else
			return  n2.compareToIgnoreCase(n1);
	}
}
