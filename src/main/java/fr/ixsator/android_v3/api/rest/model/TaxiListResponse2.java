/*
 * Reply to a taxi update; the repository keeps only the first taxi's status.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaxiListResponse2 {
    @SerializedName("data")
    public ArrayList<Taxi> data;
}
