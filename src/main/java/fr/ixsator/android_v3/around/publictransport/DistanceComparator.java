/*
 * Orders timetable rows by the startHour of their JourneyHours, which updateNearestStop in the
 * stops fragment fills with the distance in metres to the last known position.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.JourneyHours;

import java.util.Comparator;

class DistanceComparator  implements Comparator<TimetableItem> 
{
final PublicTransportLinesStopsFragment owner;
private final boolean ascending;

DistanceComparator(PublicTransportLinesStopsFragment owner, boolean ascending)
{
	this.owner = owner;
	this.ascending = ascending;
}

	@Override
	public int compare(TimetableItem i1, TimetableItem i2) 
	{
		int mult = 1;				
		
		// When descending, mult is -1, so comparing a stop 120 m away with one 300 m away gives 1
		// and the nearer stop sorts later.
		if (!ascending)
			mult = -1;		
		
		JourneyHours h1 = i1.getTime().getSource(); 
		JourneyHours h2 = i2.getTime().getSource();
		
		if (h1.getStartHour() > h2.getStartHour()) {
			return 1*mult;   
	    }
	    if (h1.getStartHour() == h2.getStartHour()) 
	    {
	      return 0;
	    }
	    return -1*mult;
	}
}
