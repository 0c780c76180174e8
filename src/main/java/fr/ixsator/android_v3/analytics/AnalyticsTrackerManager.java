/*
 * Keeps one analytics Tracker per tracker id, created lazily from an XML resource and cached in a
 * map for this manager's lifetime, and builds the event hits sent through them. Activity start and
 * stop reports go straight to the shared GoogleAnalytics instance.
 */
package fr.ixsator.android_v3.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackerManager {

	private Map<String, Tracker> trackers;
	private Context context;
	
	public AnalyticsTrackerManager(Context context) {
		this.trackers = new HashMap<String, Tracker>();
		this.context = context;
	}

	public Tracker getDefaultTracker() {
		return getTracker("default");
	}

	// a voir [synchronized]

	synchronized Tracker getTracker(String trackerId) {
		// The method is synchronized so two callers cannot both miss the cache and create two
		// trackers for one id. Id "default" loads the xml resource ga_default_tracker.
		if (!trackers.containsKey(trackerId)) {
			int resId = context.getResources().getIdentifier("ga_" + trackerId + "_tracker", "xml", context.getPackageName());
			
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			Tracker t = analytics.newTracker(resId);
			
			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}
	
	// a voir [synchronize]

	void reportActivityStart(Activity activity) {
		GoogleAnalytics.getInstance(context).reportActivityStart(activity);
	}

	// a voir [synch]
	
	void sendHit(String trackerId, String cat, String action, String label, Long value) {
		HitBuilders.EventBuilder t = new HitBuilders.EventBuilder().setCategory(cat).setAction(action);
		if (value != null) {
			t.setValue(value);
		}
		if (label != null) {
			t.setLabel(label);
		}
		// A null tracker id falls back to the default tracker.
		Tracker tracker = getTracker(trackerId == null ? "default" : trackerId);
		tracker.send(t.build());
	}

	void reportActivityStop(Activity activity) {
		GoogleAnalytics.getInstance(context).reportActivityStop(activity);
	}
}
