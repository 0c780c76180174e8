/*
 * Retrofit service interface with two GET endpoints; each method returns its response object
 * directly, so calls block, or throws NetworkException.
 */
package fr.ixsator.android_v3.infrastructure;

import fr.ixsator.android_v3.boot.version.AppVersionResponse;
import fr.ixsator.android_v3.exception.NetworkException;
import fr.ixsator.android_v3.json.retrofit.TaxiListResponse;

import retrofit.http.GET;

public interface RetroFit {

    @GET ("/android/optimod/appversion.json")
    AppVersionResponse getAppVersion() throws NetworkException;

    @GET ("/android/optimod/taxilist.json")
    TaxiListResponse getTaxiList() throws NetworkException;
}
