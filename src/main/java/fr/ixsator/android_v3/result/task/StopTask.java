/*
 * Task that sends a ride report through the request factory's report request and delivers the
 * response to the callback.
 */
package fr.ixsator.android_v3.result.task;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

public class StopTask implements Task {

	private final ResultCallback callback;
	private final RequestFactory service;

	/**
	 * Built by TaskFactory from an incident and a token.
	 */
	final RideReport request;

	public StopTask(final RequestFactory service, final ResultCallback callback, final RideReport request) {
		this.request = request;
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.deliver(this.service.createReportRequest(request));
	}

}
