/*
 * Callbacks a hosting activity provides: loading start and end, and its stop ids.
 */
package fr.ixsator.android_v3.hour.linestops;

import java.util.List;

public interface HourTimetableHost {

	void onLoadStarted();
	void onLoadFinished();
	
	List<Integer> getStopIds();
}
