/*
 * Orders airport departures earliest first, using the real time when one is stored and the
 * scheduled date otherwise.
 */
package fr.ixsator.android_v3.model;

import java.util.Comparator;
import java.util.Date;

public class AirportDepartureComparator implements Comparator {
	@Override
	public int compare(Object ao, Object bo) {
		return compareByTime((AirportDeparture)ao, (AirportDeparture)bo);
	}
	
	public int compareByTime(AirportDeparture a, AirportDeparture b) {
		Date adate, bdate;
		
		// Estimated times are never used, because getRealTime stays null when only an estimated
		// time was given.
		if (a.getRealTime() != null) {
			adate = a.getRealTime();
		} else {
			adate = a.getDate();
		}
		
		if (b.getRealTime() != null) {
			bdate = b.getRealTime();
		} else {
			bdate = b.getDate();
		}
		
		// Both chosen dates must be non-null.
		if (adate.after(bdate)) {
			return 1;
		} else if (adate.before(bdate)) {
			return -1;
		}
		return 0;
	}
}
