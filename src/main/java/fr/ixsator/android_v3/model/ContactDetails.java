/*
 * Holds eight text timestamps, with one getter and one setter per field and no logic beyond
 * storing them, so parsing and comparing the times falls to callers.
 */
package fr.ixsator.android_v3.model;

/**
 * The RecordedTime row: the time of each background refresh's last check, as text. Any field may
 * be null, and the setters store values without format checks. zipCode holds the waiting-driver
 * check time (road-events column) and country the road-events check time (carpooling-booking
 * column).
 */
public class ContactDetails 
{

	
	 /**
	  * Each field keeps exactly the string handed to its setter, or null until set; no default
	  * time is filled in.
	  */
	 private String bikeStationAvailabilityTime;
     private String parkingAvailabilityTime;
     private String disruptionAvailabilityTime;
     private String disruptionEventsAvailabilityTime;
     /**
      * The three disruption times are separate fields; setting one leaves the others untouched.
      */
     private String favoriteDisruptionAvailabilityTime;
     private String trackingAvailabilityTime;
     /**
      * This check time is reached only through getZipCode and setZipCode; there are no time-named
      * accessors for it.
      */
     private String zipCode;
     /**
      * Likewise reached only through getCountry and setCountry.
      */
     private String country;
     
	/**
	 * Getters return the stored reference as is, including null, so callers check before
	 * formatting or comparing.
	 */
	public String getBikeStationAvailabilityTime() {
		return bikeStationAvailabilityTime;
	}
	public void setBikeStationAvailabilityTime(String bikeStationAvailabilityTime) {
		this.bikeStationAvailabilityTime = bikeStationAvailabilityTime;
	}
	public String getParkingAvailabilityTime() {
		return parkingAvailabilityTime;
	}
	public void setParkingAvailabilityTime(String parkingAvailabilityTime) {
		this.parkingAvailabilityTime = parkingAvailabilityTime;
	}
	public String getDisruptionAvailabilityTime() {
		return disruptionAvailabilityTime;
	}
	public void setDisruptionAvailabilityTime(String disruptionAvailabilityTime) {
		this.disruptionAvailabilityTime = disruptionAvailabilityTime;
	}
	public String getDisruptionEventsAvailabilityTime() {
		return disruptionEventsAvailabilityTime;
	}
	public void setDisruptionEventsAvailabilityTime(String disruptionEventsAvailabilityTime) {
		this.disruptionEventsAvailabilityTime = disruptionEventsAvailabilityTime;
	}
	public String getFavoriteDisruptionAvailabilityTime() {
		return favoriteDisruptionAvailabilityTime;
	}
	public void setFavoriteDisruptionAvailabilityTime(String favoriteDisruptionAvailabilityTime) {
		this.favoriteDisruptionAvailabilityTime = favoriteDisruptionAvailabilityTime;
	}
	public String getTrackingAvailabilityTime() {
		return trackingAvailabilityTime;
	}
	public void setTrackingAvailabilityTime(String trackingAvailabilityTime) {
		this.trackingAvailabilityTime = trackingAvailabilityTime;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}

	

}
