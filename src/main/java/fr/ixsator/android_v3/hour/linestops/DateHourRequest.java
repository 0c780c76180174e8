/*
 * Fetches a stop's passing times for one date; on success it hands the reply to the fragment,
 * records whether parsing worked, then continues with destination filtering for that date.
 */
package fr.ixsator.android_v3.hour.linestops;

import fr.ixsator.android_v3.net.HttpAsync;

import java.util.Date;

class DateHourRequest extends HttpAsync {
	private final Date date;
	final HourLineTimetableFragment fragment;

	DateHourRequest(HourLineTimetableFragment fragment, Date date) {
		super();
		this.fragment = fragment;
		this.date = date;
	}

	@Override
	public void onError() {
		fragment.onHoursFailure(tag, exception);
	}

	@Override
	public void onSuccess() {
		fragment.hoursLoaded = fragment.onHoursReceived(tag, response);
		fragment.loadVehicleJourneys(date);
	}
}
