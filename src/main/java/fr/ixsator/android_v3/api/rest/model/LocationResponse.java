/*
 * Top-level reply of the reverse-geocode call, with its payload under Data.
 */
package fr.ixsator.android_v3.api.rest.model;

public class LocationResponse {
    @com.google.gson.annotations.SerializedName("Data")
    public LocationData data;
}
