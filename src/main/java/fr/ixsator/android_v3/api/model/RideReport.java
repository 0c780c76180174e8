/*
 * Copies an Incident into the JSON body of a ride report, mapping each field to the wire name in
 * its annotation. The constructor takes the status separately, sets the taxi phone number to a
 * constant, and keeps the ride rating between 1 and 5.
 */
package fr.ixsator.android_v3.api.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsator.android_v3.api.rest.model.Incident;

public class RideReport {
	@SerializedName("status")
	public String status;
	@SerializedName("customer_address")
	public String customerAddress;
	@SerializedName("customer_phone_number")
	public String customerPhoneNumber;
	@SerializedName("customer_lat")
	public double customerLatitude;
	@SerializedName("customer_lon")
	public double customerLongitude;
	public String pickupAddress;
	@SerializedName("taxi_id")
	public String taxiId;
	@SerializedName("taxi_phone_number")
	public String taxiPhoneNumber;
	@SerializedName("incident_customer_reason")
	public String incidentCustomerReason;
	@SerializedName("incident_taxi_reason")
	public String incidentTaxiReason;
	@SerializedName("rating_ride")
	public int ratingRide;
	@SerializedName("rating_ride_reason")
	public String ratingRideReason;
	@SerializedName("reporting_customer")
	public boolean reportingCustomer;
	@SerializedName("reporting_customer_reason")
	public String reportingCustomerReason;

	public RideReport(Incident incident, String status) {
		customerAddress = incident.customerAddress;
		// pickupAddress holds the incident id; ReportRequest uses it, with status, to choose
		// between creating, reading or updating a hail.
		pickupAddress = incident.id;
		customerLatitude = incident.customerLat;
		customerLongitude = incident.customerLon;
		customerPhoneNumber = incident.customerPhoneNumber;
		incidentCustomerReason = incident.incidentCustomerReason;
		incidentTaxiReason = incident.incidentTaxiReason;
		// The cast drops any fraction before the check, so 4.7 gives 4 and is kept, while 0.5
		// gives 0 and 6 stays 6, and both are then reset to 1.
		ratingRide = (int)incident.ratingRide;
		// the rating must be within 1..5
		if(ratingRide < 1 || ratingRide > 5) {
			ratingRide = 1;
		}
		ratingRideReason = incident.ratingRideReason;
		reportingCustomer = incident.reportingCustomer;
		reportingCustomerReason = incident.reportingCustomerReason;
		taxiPhoneNumber = "+33800123456";
		// When the incident has no taxi, taxiId stays null.
		if (incident.taxi != null) {
			taxiId = incident.taxi.id;
		}
		this.status = status;
	}
}
