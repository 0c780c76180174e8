/*
 * Reply to a taxi search; a null or empty data list yields NO_TAXIS_FOUND.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaxiSearchResponse {
    @SerializedName("data")
    public ArrayList<Taxi> data;
}
