/*
 * Part of the stand-in server (see StandInServer): the timetables of the sample lines. Each line runs
 * both ways every HEADWAY minutes from 05:00 to midnight; its time between two stops follows from their
 * distance and the line's speed. Planner and the passing-time answers read them.
 */
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class Timetable {

	public static final int HEADWAY = 10;
	static final int FIRST_HOUR = 5;

	private Timetable() {
	}

	static Object[] line(int id) {
		for (Object[] line : SampleNetwork.LINES) {
			if (((Integer) line[0]) == id) {
				return line;
			}
		}
		return null;
	}

	/** The stops of a line in a direction (1 as listed, 2 the other way). */
	public static int[] stops(int line, int direction) {
		int[] stops = ((int[]) line(line)[4]).clone();
		if (direction == 2) {
			for (int i = 0; i < stops.length / 2; i++) {
				int t = stops[i];
				stops[i] = stops[stops.length - 1 - i];
				stops[stops.length - 1 - i] = t;
			}
		}
		return stops;
	}

	public static int indexOf(int[] stops, int stop) {
		for (int i = 0; i < stops.length; i++) {
			if (stops[i] == stop) {
				return i;
			}
		}
		return -1;
	}

	public static String mode(int line) {
		switch ((Integer) line(line)[1]) {
		case 2:
			return "METRO";
		case 5:
			return "TRAMWAY";
		default:
			return "BUS";
		}
	}

	static double speed(int line) {
		switch ((Integer) line(line)[1]) {
		case 2:
			return 35;
		case 5:
			return 20;
		default:
			return 18;
		}
	}

	/** Minutes from the first stop of the line to its stop at index. */
	public static int offset(int line, int direction, int index) {
		int[] stops = stops(line, direction);
		double minutes = 0;
		for (int k = 0; k < index; k++) {
			minutes += Planner.stop(stops[k]).to(Planner.stop(stops[k + 1])) * Planner.ROUTE_FACTOR / (speed(line) / 3.6) / 60 + 0.5;
		}
		return (int) Math.ceil(minutes);
	}

	/** The first time at or after after when a vehicle of the line leaves its stop at index. */
	public static long nextDeparture(int line, int direction, int index, long after) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(after);
		day.set(Calendar.HOUR_OF_DAY, FIRST_HOUR);
		day.set(Calendar.MINUTE, (line + direction) % HEADWAY + offset(line, direction, index));
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long first = day.getTimeInMillis();
		if (after <= first) {
			return first;
		}
		long n = (after - first + HEADWAY * 60000L - 1) / (HEADWAY * 60000L);
		long next = first + n * HEADWAY * 60000L;
		day.setTimeInMillis(first);
		day.add(Calendar.HOUR_OF_DAY, 24 - FIRST_HOUR);
		return next < day.getTimeInMillis() ? next : nextDeparture(line, direction, index, day.getTimeInMillis());
	}

	/** When the vehicle that leaves the stop at index from at departure reaches the stop at index k. */
	public static long at(int line, int direction, int k, long departure, int from) {
		return departure + (offset(line, direction, k) - offset(line, direction, from)) * 60000L;
	}

	/** Ways from stop a to stop b: {line, direction, a, b}, or with one change at x {l1, d1, a, x, l2, d2, x, b}. */
	static List<int[]> rides(int a, int b) {
		List<int[]> rides = new ArrayList<int[]>();
		for (Object[] l1 : SampleNetwork.LINES) {
			for (int d1 = 1; d1 <= 2; d1++) {
				int[] s1 = stops((Integer) l1[0], d1);
				int i = indexOf(s1, a);
				if (i < 0) {
					continue;
				}
				for (int k = i + 1; k < s1.length; k++) {
					if (s1[k] == b) {
						rides.add(new int[] { (Integer) l1[0], d1, a, b });
					}
					for (Object[] l2 : SampleNetwork.LINES) {
						for (int d2 = 1; d2 <= 2 && l2 != l1; d2++) {
							int[] s2 = stops((Integer) l2[0], d2);
							int x = indexOf(s2, s1[k]), y = indexOf(s2, b);
							if (x >= 0 && y > x) {
								rides.add(new int[] { (Integer) l1[0], d1, a, s1[k], (Integer) l2[0], d2, s1[k], b });
							}
						}
					}
				}
			}
		}
		return rides;
	}

	/** When a traveller at the first stop of plan at time reaches its last stop (two minutes to change). */
	static long ride(int[] plan, long time) {
		for (int i = 0; i < plan.length; i += 4) {
			int[] stops = stops(plan[i], plan[i + 1]);
			int from = indexOf(stops, plan[i + 2]), to = indexOf(stops, plan[i + 3]);
			long departure = nextDeparture(plan[i], plan[i + 1], from, time);
			time = at(plan[i], plan[i + 1], to, departure, from) + (i + 4 < plan.length ? 2 * 60000L : 0);
		}
		return time;
	}
}
