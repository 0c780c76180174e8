package fr.ixsator.android_v3.api.impl;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.api.client.ApiClient;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.IncidentListResponse;
import fr.ixsator.android_v3.api.rest.model.LocationData;
import fr.ixsator.android_v3.api.rest.model.LocationResponse;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.api.rest.model.TaxiListResponse2;
import fr.ixsator.android_v3.api.rest.model.TaxiSearchResponse;
import fr.ixsator.android_v3.api.request.AddressRequest;
import fr.ixsator.android_v3.api.request.NearestRoadRequest;
import fr.ixsator.android_v3.api.request.ReportRequest;
import fr.ixsator.android_v3.api.request.Request;
import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.result.state.TaxiStatus;
import fr.ixsator.android_v3.result.wrapper.LocationResult;
import fr.ixsator.android_v3.result.wrapper.TaxiStatusResult;
import fr.ixsator.android_v3.result.wrapper.TaxiUpdateResult;
import fr.ixsator.android_v3.result.wrapper.TaxisResult;

import java.util.List;

/**
 * Runs the client's requests synchronously and turns each reply into a result wrapper. Throwables
 * raised while fetching or reading a reply are caught, but building the request happens before
 * that, so a failure there reaches the caller.
 */
public class TaxiRepositoryImpl implements RequestFactory
{

    /**
     * One shared client from ApiClient.getInstance(), fixed when this object is built.
     */
    private final ApiClient client = ApiClient.getInstance();


    /*
     *  --------------------------   TO *RESULT methods ----------------------------------------
     */
    private LocationResult toLocationResult(NearestRoadRequest request) {
        // Any Throwable while fetching or reading the reply, a missing data or locality object
        // included, yields a null location with the failure code.
        LocationResult result;
        try {
            LocationResponse response = request.fetch();
            LocationData location = response.data;
            
            // Ok only when the place name and the locality name are both non-null and non-empty.
            if (location.name != null && !location.name.isEmpty() & location.locality.name != null && !location.locality.name.isEmpty()) {
                result = new LocationResult(location, "location_ok");
            }
            else {
                // The incomplete location is still handed back, with the ko code.
                result = new LocationResult(location, "location_ko");
            }
        }
        catch (Throwable th1) {
            LoggerFactory.createNullLogger().log("Error while get status from server");
            result = new LocationResult(null, "network_issu");
        }

        return result;
    }

    private TaxisResult toTaxisResult(Request<TaxiSearchResponse> request, double lat, double lon) {
        TaxisResult result;
        try {
            TaxiStatus status;
            TaxiSearchResponse response = request.call();
            List<Taxi> taxis = response.data;
            // Null or empty data gives NO_TAXIS_FOUND, and the list passed on may then be null.
            status = TaxiStatus.NO_TAXIS_FOUND;

            if (taxis != null && !taxis.isEmpty()) {
                status = TaxiStatus.TAXIS_FOUND;
            }
            result = new TaxisResult(taxis, status);
        }
        catch (Throwable th1) {
            // Any failure, a parse error included, yields a null list with NETWORK_ISSUE.
            LoggerFactory.createNullLogger().log("Error while getting tacis from server");
            result = new TaxisResult(null, TaxiStatus.NETWORK_ISSUE);
        }

        return result;
    }

    /**
     * Only the first incident of the reply is checked; an empty or absent list throws and is
     * reported with the failure code.
     */
    private TaxiUpdateResult toIncidentResult(ReportRequest request, String rideState){
        TaxiUpdateResult result;

        try {
            IncidentListResponse response = request.fetch();
            Incident incident = response.data.get(0);

            // compareTo returns 0 only for identical strings; a null incident status throws and
            // lands in the catch. A read (no state asked) is ok whatever the hail's state.
            if (rideState == null || rideState.compareTo(incident.status) == 0) {
                result = new TaxiUpdateResult(incident, "update_ok");
            }
            else {
                result = new TaxiUpdateResult(incident, "update_ko");
            }
        }
        catch (Throwable th1) {
            LoggerFactory.createNullLogger().log("Error while update taxi from server");
            result = new TaxiUpdateResult(null, "network_issu");
        }

        return result;
    }

    /**
     * Reads the first taxi's status; any failure, an empty list included, gives the literal
     * "error".
     */
    private TaxiStatusResult toTaxiStatusResult(AddressRequest request, String rideState){
        TaxiStatusResult result;

        try {
            TaxiListResponse2 response = request.fetch();
            Taxi taxi = response.data.get(0);
            result = new TaxiStatusResult(taxi.status);
        }
        catch (Throwable th1) {
            LoggerFactory.createNullLogger().log("Error while update taxi from server");
            result = new TaxiStatusResult("error");
        }

        return result;
    }

    /*
     * -----------------------------------------------------------------------------------------
     */


    /*
     *  --------------------------   REQUESTS CREATION methods ----------------------------------
     */
    /**
     * Runs a synchronous request to locate taxis around the given position.
     *
     * @param latitude  The latitude of the position.
     * @param longitude The longitude of the position.
     * @return The taxis found around the asked position, with the search status.
     */
    @Override
    public TaxisResult createPositionRequest(double latitude, double longitude) {
        Request<TaxiSearchResponse> request = client.createPositionRequest(latitude, longitude);
        return toTaxisResult(request, latitude, longitude);
    }

    /**
     * Runs a synchronous request to send the given ride report.
     *
     * @param report The ride report to send.
     * @return The returned incident, marked "update_ok" when its status matches the report status.
     */
    @Override
    public TaxiUpdateResult createReportRequest(RideReport report){
        // report.status is the state the returned incident must match for "update_ok".
        ReportRequest request = client.createReportRequest(report);
        return toIncidentResult(request, report.status);
    }

    /**
     * Runs a synchronous request to update a taxi.
     *
     * @return The status of the first taxi returned by server, or "error" on failure.
     */
    @Override
    public TaxiStatusResult createAddressRequest(String address, String streetId){
        // Both arguments are passed unchanged to the client when building the request.
        AddressRequest request = client.createAddressRequest(address, streetId);
        return toTaxiStatusResult(request, streetId);
    }

    /**
     * Runs a synchronous request to get the location at the given position.
     *
     * @param latitude  The latitude of the position.
     * @param longitude The longitude of the position.
     * @return The location found, marked "location_ok" when both its name and its locality name are set.
     */
    @Override
    public LocationResult createNearestRoadRequest(double latitude, double longitude){
        NearestRoadRequest request = client.createNearestRoadRequest(latitude, longitude);
        return toLocationResult(request);
    }
    /*
     * -----------------------------------------------------------------------------------------
     */


}
