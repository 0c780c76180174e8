package fr.ixsator.android_v3.api.rest.service;

import fr.ixsator.android_v3.api.rest.model.IncidentListResponse;
import fr.ixsator.android_v3.api.rest.model.TaxiListResponse2;
import fr.ixsator.android_v3.api.rest.model.TaxiSearchResponse;
import fr.ixsator.android_v3.api.model.ReportBatch;
import fr.ixsator.android_v3.api.model.StatusBatch;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Headers;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Synchronous Retrofit calls: each method blocks until the reply is parsed into its return type.
 */
public interface TaxiApi {


    /**
     * The same Accept, version and key headers are repeated on every method, so a change must be
     * made in each annotation.
     */
    @Headers({"Accept: application/json", "X-VERSION: 2", "X-API-KEY: YOUR_API_KEY"})
    @GET("/taxis")
    TaxiSearchResponse getTaxis(@Query("lat") double latitude, @Query("lon") double longitude) throws Throwable;

    /**
     * PUT bodies are serialised to JSON, hence the extra Content-Type header.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json", "X-VERSION: 2", "X-API-KEY: YOUR_API_KEY"})
    @PUT("/hails/{id}/")
    IncidentListResponse sendHail(@Path("id") String id, @Body ReportBatch report);

    /**
     * Creates a hail for the taxi and meeting point of the report; the reply holds the new hail.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json", "X-VERSION: 2", "X-API-KEY: YOUR_API_KEY"})
    @POST("/hails/")
    IncidentListResponse createHail(@Body ReportBatch hail);

    /**
     * Reads a hail as it stands: the taxi's answer and position move on without the customer.
     */
    @Headers({"Accept: application/json", "X-VERSION: 2", "X-API-KEY: YOUR_API_KEY"})
    @GET("/hails/{id}/")
    IncidentListResponse getHail(@Path("id") String id);

    @Headers({"Accept: application/json", "Content-Type: application/json", "X-VERSION: 2", "X-API-KEY: YOUR_API_KEY"})
    @PUT("/taxis/{id}/")
    TaxiListResponse2 updateTaxi(@Path("id") String id, @Body StatusBatch status);

}
