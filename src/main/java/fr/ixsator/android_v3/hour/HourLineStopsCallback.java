/*
 * Forwards the outcome of an HttpAsync request to HourLineStopsActivity, passing the inherited
 * tag, exception and response fields.
 */
package fr.ixsator.android_v3.hour;

import fr.ixsator.android_v3.net.HttpAsync;

class HourLineStopsCallback extends HttpAsync {
	HourLineStopsCallback(HourLineStopsActivity activity) {
		super();
		this.activity = activity;
	}
	final HourLineStopsActivity activity;
	
	@Override
	public void onError() {
		activity.onTimetableError(tag, exception);
	}
	
	@Override
	public void onSuccess() {
		activity.onTimetableReceived(tag, response);
	}
}
