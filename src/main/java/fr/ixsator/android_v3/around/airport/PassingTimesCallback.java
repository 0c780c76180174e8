/*
 * HTTP callback for one passing-times request. It carries the target (true for departure, false
 * for arrival, null for shared) so the activity can route the response and free the right slot.
 */
package fr.ixsator.android_v3.around.airport;

import fr.ixsator.android_v3.net.HttpAsync;

class PassingTimesCallback extends HttpAsync {

	final AirportAroundActivity activity;
	private final Boolean departure;

	PassingTimesCallback(AirportAroundActivity activity,
			Boolean departure) {
		super();
		this.activity = activity;
		this.departure = departure;
	}

	/**
	 * @see fr.ixsator.android_v3.net.HttpAsync#onError()
	 */
	@Override
	public void onError() {
		// The finally block runs onRequestDone even if handling throws, so the slot is freed and
		// the counter stays balanced.
		try {
			activity.onLoadError(tag, exception, departure);
		} finally {
			activity.onRequestDone(departure);
		}
	}

	/**
	 * @see fr.ixsator.android_v3.net.HttpAsync#onSuccess()
	 */
	@Override
	public void onSuccess() {
		try {
			activity.parsePassingTimes(tag, response, departure);
		} finally {
			activity.onRequestDone(departure);
		}
	}

}
