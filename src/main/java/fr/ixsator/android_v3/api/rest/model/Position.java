/*
 * Latitude and longitude pair decoded from the lat and lon keys.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

public class Position {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lon")
    public double lon;
}
