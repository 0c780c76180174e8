/*
 * Orders timetable rows by the destination id of their JourneyHours, which is the default sort of
 * the stops fragment. When descending, the sign of unequal results is flipped; equal ids compare
 * as 0.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.JourneyHours;

import java.util.Comparator;

class StopOrderComparator implements Comparator<TimetableItem> 
{
final PublicTransportLinesStopsFragment owner;
private final boolean ascending;

	StopOrderComparator(final PublicTransportLinesStopsFragment owner, boolean ascending)
	{
		this.owner = owner;
		this.ascending = ascending;
	}

	@Override
	public int compare( TimetableItem i1,  TimetableItem i2 ) 
	{
		int mult = 1;				
		
		if (!ascending)
			mult = -1;		
		
		JourneyHours s1 = i1.getTime().getSource();
		JourneyHours s2 = i2.getTime().getSource();

		if (s1.getDestinationId() > s2.getDestinationId()) {
			return 1*mult;   
	    }
	    if (s1.getDestinationId() == s2.getDestinationId()) 
	    {
	      return 0;
	    }
	    return -1*mult;
	}
}
