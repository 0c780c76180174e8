/*
 * Task that asks the request factory for the nearest road to a fixed coordinate and hands the
 * result to the callback.
 */
package fr.ixsator.android_v3.result.task;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

public class NearbyTask implements Task {

	private final ResultCallback callback;
	private final RequestFactory service;

	private double latitude;
	private double longitude;

	public NearbyTask(final RequestFactory service, final ResultCallback callback, double latitude, double longitude) {
		this.service = service;
		this.latitude = latitude;
		this.longitude = longitude;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The request runs synchronously on the task's thread. deliver then moves the result to
		// the main thread when the callback is a MainThreadCallback.
		this.callback.deliver(this.service.createNearestRoadRequest(this.latitude, this.longitude));
	}

}
