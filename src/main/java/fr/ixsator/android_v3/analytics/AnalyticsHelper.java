/*
 * Maps short event names to analytics hit fields stored as string-array resources, and forwards
 * the hits and activity start and stop reports to the application's shared tracker manager. Every
 * call reaches that manager through the activity's application object, so the activity must belong
 * to an AppMain.
 */
package fr.ixsator.android_v3.analytics;

import android.app.Activity;

import fr.ixsator.android_v3.app.AppMain;

public class AnalyticsHelper {

	private Activity activity;

	public AnalyticsHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Looks up the array resource named ga_event_ plus the event name, so "search" reads
	 * ga_event_search. Its items are tracker id, category, action and an optional default label.
	 */
	private String[] getEventParams(String eventName) {
		// R.array.ga_event_
		int resId = activity.getResources().getIdentifier("ga_event_" + eventName, "array", activity.getPackageName());
		return activity.getResources().getStringArray(resId);
	}


	private AnalyticsTrackerManager getTrackerManager() {
		return ((AppMain) activity.getApplication()).getTrackerManager();
	}

	
	public void prepareTracker() {
		getTrackerManager().getDefaultTracker();
	}


	public void sendEvent(String eventName) {
		sendEventWithValue(eventName, null, null);
	}

	public void sendEventWithLabel(String eventName, String label) {
		sendEventWithValue(eventName, label, null);
	}
	
	public void sendEventWithValue(String eventName, String label, Long value) {
		String[] params = getEventParams(eventName);
		String tracker = params[0];
		String cat = params[1];
		String action = params[2];
		// A label passed by the caller wins; the fourth array item is used only when none was
		// given.
		if (label == null) {
			if (params.length > 3) {
				label = params[3];
			}
		}
		
		// determination du tracker
		if (tracker.equals("") || tracker.equals("-")) {
			tracker = null;
		}
		
		// envoi des donnees
		getTrackerManager().sendHit(tracker, cat, action, label, value);
	}

	public void reportActivityStart() {
		getTrackerManager().reportActivityStart(activity);
	}

	public void reportActivityStop() {
		getTrackerManager().reportActivityStop(activity);
	}
}
