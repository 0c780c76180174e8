/*
 * Picks a timetable date: the current journey's arrival time when the journey and its arrival text
 * exist and that time is non-null, otherwise now.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.JourneySection2;

import java.util.Date;

public class TimetableDateResolver {
	public Date resolve(){
		Date result = null;
		JourneySection2 js = AppRegistry.main.getCurrentJourney();
		if (js != null && js.getArrivalTimeText() != null) {
			result = js.getArrivalTime();
		}
		if (result == null)  result = new Date();
		return result;
	}
}
