/*
 * Plain holder for one position fix; nothing is derived, and the timestamp stays the text it was
 * given rather than a parsed date.
 */
package fr.ixsator.android_v3.model;

/**
 * A GPS position (a Position row): the fix's GMT timestamp, latitude, longitude, altitude,
 * accuracy, speed and bearing. The setters accept any value without a range check.
 */
public class MapArea 
{

	private String gmtTimestamp;
	
	
	 /**
	  * Numeric fields default to 0.0, so a value never set can't be told apart from a measured
	  * zero.
	  */
	 private double latitude;
     private double longitude;
     private double altitude;
     private double accuracy;
     
     /**
      * Speed and bearing are stored and returned unchanged; no unit conversion or wrap-around of
      * the bearing happens here.
      */
     private double speed;
     private double bearing;
   



	public String getGmtTimestamp()
	{
		return this.gmtTimestamp;
	}
 
	 
	 public void setLatitude(double value)
	 {
		this.latitude = value;
	 }
	 
	 public void setGmtTimestamp(String value)
	 {
		this.gmtTimestamp = value;
	 }

	 public double getLatitude()
	 {
		return this.latitude;
	 }
	 
	 public void setLongitude(double value)
	 {
		this.longitude = value;
	 }

	 
	 public double getLongitude()
	 {
		return this.longitude;
	 }
	 
	 public void setAltitude(double value)
	 {
		this.altitude = value;
	 }

	 
	 public double getAltitude()
	 {
		return this.altitude;
	 }
	 
	 public void setAccuracy(double value)
	 {
		this.accuracy = value;
	 }

	 
	 public double getAccuracy()
	 {
		return this.accuracy;
	 }

	public void setSpeed(double value) 
	{
		this.speed = value;
		
	}	
	public double getSpeed() 
	{
		return this.speed;
		
	}	
	 
	public void setBearing(double value) 
	{
		this.bearing = value;
		
	}	
	public double getBearing() 
	{
		return this.bearing;
		
	}	
}
