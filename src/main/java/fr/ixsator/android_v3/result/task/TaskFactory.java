/*
 * Lazily created singleton that builds Tasks, all sharing one TaxiRepositoryImpl as their request
 * factory. Each method only wraps its arguments; nothing runs until the task is given to
 * TaskExecutor or run directly.
 */
package fr.ixsator.android_v3.result.task;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.api.impl.TaxiRepositoryImpl;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

public class TaskFactory {

	private static TaskFactory instance = null;
	private final RequestFactory service;

	private TaskFactory() {
		this.service = new TaxiRepositoryImpl();
	}

	public static TaskFactory getInstance() {
		if (instance == null) {
			instance = new TaskFactory();
		}

		return instance;
	}

	public Task createTaxiTask(final ResultCallback callback, final double latitude, final double longitude) {
		return new TaxiTask(this.service, callback, latitude, longitude);
	}

	public Task createStopTask(final ResultCallback callback, final Incident incident, final String token) {
		// The token travels with the incident in the report that StopTask sends.
		RideReport request = new RideReport(incident, token);
		return new StopTask(this.service, callback, request);
	}

	public Task createHailTask(final ResultCallback callback, final Incident hail) {
		// A hail is sent as a report whose second value is the fixed string "emitted".
		return new HailTask(this.service, callback, new RideReport(hail, "emitted"));
	}

	public Task createQueryTask(final ResultCallback callback, final String value, final String key) {
		// Takes value before key but passes key first, to match QueryTask's constructor order.
		return new QueryTask(this.service, callback, key, value);
	}

	public Task createNearbyTask(final ResultCallback callback, final double latitude, final double longitude) {
		return new NearbyTask(this.service, callback, latitude, longitude);
	}

}
