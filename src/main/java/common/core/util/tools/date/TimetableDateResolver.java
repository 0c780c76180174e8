/*
 * Shifts a date by a whole number of hours through a default-zone Calendar; negative counts move
 * it earlier.
 */
package common.core.util.tools.date;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for timetable requests.
 */
public class TimetableDateResolver {

	public static Date addHours(Date date, int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return calendar.getTime();
	}
}
