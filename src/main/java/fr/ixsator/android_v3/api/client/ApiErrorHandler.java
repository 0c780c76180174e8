/*
 * Passes Retrofit failures through unchanged: handleError returns the original RetrofitError, so
 * callers of the service methods receive that error as the thrown Throwable.
 */
package fr.ixsator.android_v3.api.client;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ApiErrorHandler implements ErrorHandler {
	final ApiClient client;

	public ApiErrorHandler(ApiClient client) {
		this.client = client;
	}

	@Override
	public Throwable handleError(RetrofitError cause) {
		cause.getResponse();
		return cause;
	}
}
