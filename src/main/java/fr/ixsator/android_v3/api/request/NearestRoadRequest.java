/*
 * A deferred reverse-geocoding lookup: it stores a coordinate pair and, when call or fetch runs,
 * asks the location service about that point.
 */
package fr.ixsator.android_v3.api.request;

import fr.ixsator.android_v3.api.rest.model.LocationResponse;
import fr.ixsator.android_v3.api.rest.service.LocationApi;

public class NearestRoadRequest implements Request {
	private final BatchFactory factory;
	private final LocationApi service;
	private final double latitude;
	private final double longitude;

	public NearestRoadRequest(BatchFactory factory, LocationApi service, double latitude, double longitude) {
		this.factory = factory;
		this.service = service;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public Object call() throws Throwable {
		return fetch();
	}

	/**
	 * A failed lookup surfaces here as the RetrofitError that ApiErrorHandler passes on.
	 */
	public LocationResponse fetch() throws Throwable {
		return service.reverseGeocode(latitude, longitude);
	}
}
