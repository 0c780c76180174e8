// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): plain
// behaviour so the app's code runs here; the real library isn't served. Hits are logged, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	Tracker() {
	}

	public void send(Map<String, String> params) {
		Log.d("GAv4", "hit not sent (stand-in): " + params);
	}
}
