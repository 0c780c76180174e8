/*
 * One taxi as returned by a search or an update: straight-line distance, operator, rating, status
 * and vehicle, each filled by Gson from its snake_case key.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

public class Taxi {

    @SerializedName("crowfly_distance")
    public double crowflyDistance;

    @SerializedName("id")
    public String id;

    @SerializedName("operator")
    public String operator;

    @SerializedName("rating")
    public float rating;

    @SerializedName("status")
    public String status;

    @SerializedName("vehicle")
    public Vehicle vehicle;
}
