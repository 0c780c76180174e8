/*
 * Gson fills one hail record from the taxi API's JSON, binding each public field to its
 * SerializedName key; the repository compares its status with the asked ride state to choose
 * update_ok or update_ko.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

public class Incident {
    @SerializedName("id")
    public String id;
    @SerializedName("status")
    public String status;

    @SerializedName("reporting_customer")
    public boolean reportingCustomer;
    @SerializedName("reporting_customer_reason")
    public String reportingCustomerReason;

    @SerializedName("incident_taxi_reason")
    public String incidentTaxiReason;
    @SerializedName("incident_customer_reason")
    public String incidentCustomerReason;

    @SerializedName("rating_ride")
    public float ratingRide;

    @SerializedName("rating_ride_reason")
    public String ratingRideReason;

    @SerializedName("customer_address")
    public String customerAddress;
    @SerializedName("customer_lat")
    public double customerLat;
    @SerializedName("customer_lon")
    public double customerLon;

    @SerializedName("customer_phone_number")
    public String customerPhoneNumber;

    /**
     * Nested object with the taxi's id and its position.
     */
    @SerializedName("taxi")
    public TaxiInfo taxi;
}
