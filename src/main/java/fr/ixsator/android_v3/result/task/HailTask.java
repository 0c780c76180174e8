package fr.ixsator.android_v3.result.task;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.result.wrapper.IncidentResult;

/**
 * Sends a new hail and delivers the hail the server made, or a null hail on failure.
 */
public class HailTask implements Task {

	private final ResultCallback callback;
	private final RequestFactory service;
	final RideReport request;

	public HailTask(final RequestFactory service, final ResultCallback callback, final RideReport request) {
		this.request = request;
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.deliver(new IncidentResult(this.service.createReportRequest(request).incident));
	}

}
