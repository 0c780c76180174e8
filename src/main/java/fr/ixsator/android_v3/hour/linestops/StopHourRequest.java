/*
 * Fetches the destination stop's hours; on success it stores whether filtering applied in
 * journeysFiltered, and failures go to the same handler as the day load.
 */
package fr.ixsator.android_v3.hour.linestops;

import fr.ixsator.android_v3.net.HttpAsync;

class StopHourRequest extends HttpAsync {
	final HourLineTimetableFragment fragment;

	StopHourRequest(HourLineTimetableFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onError() {
		fragment.onHoursFailure(tag, exception);
	}

	@Override
	public void onSuccess() {
		fragment.journeysFiltered = fragment.onJourneysReceived(tag, response);
	}
}
