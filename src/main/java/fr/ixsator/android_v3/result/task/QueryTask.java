/*
 * Task that runs an address request through the request factory and passes the result to the
 * callback.
 */
package fr.ixsator.android_v3.result.task;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

public class QueryTask implements Task {

	private final ResultCallback callback;
	private final RequestFactory service;

	final String key;
	final String value;

	public QueryTask(final RequestFactory service, final ResultCallback callback, final String key, final String value) {
		this.key = key;
		this.service = service;
		this.callback = callback;
		this.value = value;
	}

	@Override
	public void run() {
		// value is passed before key here, the reverse of the constructor's order.
		this.callback.deliver(this.service.createAddressRequest(value, key));
	}

}
