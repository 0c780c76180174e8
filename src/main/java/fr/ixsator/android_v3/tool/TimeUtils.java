/*
 * Computes whole minutes from now until a given date, negative when it is past.
 */
package fr.ixsator.android_v3.tool;

import java.util.Date;

public class TimeUtils {
    private static long millisToMinutes(long timeMillis) {
        // Truncates toward zero: 150000 ms gives 2, -90000 ms gives -1.
        return (timeMillis / 1000) / 60;
    }

    public static long minutesUntil(Date date) {
        long nowMillis = new Date().getTime();
        long timeMillis = date.getTime();
        return millisToMinutes(timeMillis - nowMillis);
    }
}
