package fr.ixsator.android_v3.around.trainstation;

import fr.ixsator.android_v3.net.HttpAsync;

class StationRequestCallback extends HttpAsync {
	// Attached  Activity
	final StationAroundActivity activity;
	private  final Boolean departure;

	/**
	 * Constructor
	 * @param activity the activity to load in
	 * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	 */
	StationRequestCallback(StationAroundActivity activity, Boolean isDeparture) {
		this.activity = activity;
		this.departure = isDeparture;
	}

	/**
	 * Forward the error to the attached activity
	 */
	@Override
	public void onError() {
		// finally keeps onRequestFinished running even if the handler throws, so pendingRequests
		// and the request slots stay consistent.
		try{
			activity.onRequestError(tag, exception, departure);
		}finally{
			activity.onRequestFinished(departure);	
		}

	}

	/**
	 * Forward the response to the attached activity
	 */
	@Override
	public void onSuccess() {
		// Same guarantee as onError for the success path.
		try{
			activity.onRequestSuccess(tag, response, departure);
		}finally{
			activity.onRequestFinished(departure);	
		}
	}
}
