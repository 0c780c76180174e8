/*
 * Short taxi reference inside an incident: its id and position.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

public class TaxiInfo {
    @SerializedName("id")
    public String id;

    @SerializedName("position")
    public Position position;
}
