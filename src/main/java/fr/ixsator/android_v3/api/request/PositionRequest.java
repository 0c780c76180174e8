/*
 * A deferred search for taxis around a coordinate pair; call or fetch sends the stored latitude
 * and longitude to the taxi service and returns its parsed response.
 */
package fr.ixsator.android_v3.api.request;

import fr.ixsator.android_v3.api.rest.model.TaxiSearchResponse;
import fr.ixsator.android_v3.api.rest.service.TaxiApi;

public class PositionRequest implements Request {
	private final BatchFactory factory;
	private final TaxiApi service;

	private double latitude;
	private double longitude;

	public PositionRequest(BatchFactory factory, TaxiApi service, double latitude, double longitude) {
		this.factory = factory;
		this.service = service;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * call returns the same response as fetch, typed as Object for callers that only know Request.
	 */
	@Override
	public Object call() throws Throwable {
		return fetch();
	}

	public TaxiSearchResponse fetch() throws Throwable {
		return service.getTaxis(latitude, longitude);
	}
}
