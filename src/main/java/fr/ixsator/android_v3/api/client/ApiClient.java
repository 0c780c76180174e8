/*
 * Builds one shared client over three Retrofit REST services and hands out request objects bound
 * to them. The private constructor creates one adapter per endpoint, and getInstance creates the
 * client on first use and returns the same one afterwards. The create methods pair the taxi
 * service or the nearest-road service with one shared BatchFactory. They return unsent requests,
 * which reach the network only when their call or fetch runs.
 */
package fr.ixsator.android_v3.api.client;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.api.request.AddressRequest;
import fr.ixsator.android_v3.api.request.BatchFactory;
import fr.ixsator.android_v3.api.request.NearestRoadRequest;
import fr.ixsator.android_v3.api.request.PositionRequest;
import fr.ixsator.android_v3.api.request.ReportRequest;
import fr.ixsator.android_v3.api.rest.service.LocationApi;
import fr.ixsator.android_v3.api.rest.service.ServiceMarker;
import fr.ixsator.android_v3.api.rest.service.TaxiApi;
import fr.ixsator.android_v3.StringRes;

import retrofit.Endpoints;
import retrofit.RestAdapter;

public class ApiClient {
	private static ApiClient instance;
	private final TaxiApi taxiService;
	private final LocationApi nearestRoadService;
	private final ServiceMarker passengerPositionService;
	private BatchFactory batchFactory;

	private ApiClient() {
		// Each service gets its own adapter with a fixed endpoint read from string resources, full
		// request and response logging, and an ApiErrorHandler; the handler receives this while
		// the constructor is still running.
		taxiService = new RestAdapter.Builder()
				.setEndpoint(Endpoints.newFixedEndpoint(AppRegistry.main.getResources().getString(StringRes.url_taxi_api)))
				.setErrorHandler(new ApiErrorHandler(this))
				.setLogLevel(RestAdapter.LogLevel.FULL).build().create(TaxiApi.class);

		// The endpoint URLs come from app resources, so AppRegistry.main must be set before the
		// first getInstance call.
		nearestRoadService = new RestAdapter.Builder()
				.setEndpoint(Endpoints.newFixedEndpoint(AppRegistry.main.getResources().getString(StringRes.url_get_nearest_road_without_args)))
				.setErrorHandler(new ApiErrorHandler(this))
				.setLogLevel(RestAdapter.LogLevel.FULL).build().create(LocationApi.class);

		passengerPositionService = new RestAdapter.Builder()
				.setEndpoint(Endpoints.newFixedEndpoint(AppRegistry.main.getResources().getString(StringRes.url_set_passenger_position)))
				.setErrorHandler(new ApiErrorHandler(this))
				.setLogLevel(RestAdapter.LogLevel.FULL).build().create(ServiceMarker.class);

		// One factory instance is shared by every request this client creates.
		batchFactory = new BatchFactory();
	}

	// Lazily created singleton
	public static ApiClient getInstance() {
		// The first call constructs the client and all three services with it; later calls reuse
		// that instance.
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * Each create method only builds a request object; the position, report and address requests
	 * use the taxi service, and the nearest-road request uses the location service.
	 */
	public PositionRequest createPositionRequest(double latitude, double longitude) {
		return new PositionRequest(batchFactory, taxiService, latitude, longitude);
	}

	public ReportRequest createReportRequest(RideReport report) {
		return new ReportRequest(batchFactory, taxiService, report);
	}

	public AddressRequest createAddressRequest(String status, String uid) {
		return new AddressRequest(batchFactory, taxiService, status, uid);
	}

	public NearestRoadRequest createNearestRoadRequest(double latitude, double longitude) {
		return new NearestRoadRequest(batchFactory, nearestRoadService, latitude, longitude);
	}
}
