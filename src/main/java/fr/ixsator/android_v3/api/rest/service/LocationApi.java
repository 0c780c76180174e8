package fr.ixsator.android_v3.api.rest.service;

import fr.ixsator.android_v3.api.rest.model.LocationResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Query keys are capitalised as "Latitude" and "Longitude"; the reply is parsed as
 * LocationResponse.
 */
public interface LocationApi {

    /**
     * @param latitude  Latitude of position we are interested in
     * @param longitude Longitude of position we are interested in
     * @return The matching Address of the position
     */
    @GET("/json")
    LocationResponse reverseGeocode(@Query("Latitude") double latitude, @Query("Longitude") double longitude);
}
