package fr.ixsator.android_v3.model;

/**
 * A map area given by its four bounds plus a center. The center is stored separately and never
 * derived from the bounds. The setters accept any value without a range check.
 */
public class MapArea 
{

	private String name;
	
	
	 private double north;
     private double west;
     private double south;
     private double east;
     
     private double centerLatitude;
     private double centerLongitude;
   



	public String getName()
	{
		return this.name;
	}
 
	 
	 public void setNorth(double value)
	 {
		this.north = value;
	 }
	 
	 public void setName(String value)
	 {
		this.name = value;
	 }

	 public double getNorth()
	 {
		return this.north;
	 }
	 
	 public void setWest(double value)
	 {
		this.west = value;
	 }

	 
	 public double getWest()
	 {
		return this.west;
	 }
	 
	 public void setSouth(double value)
	 {
		this.south = value;
	 }

	 
	 public double getSouth()
	 {
		return this.south;
	 }
	 
	 public void setEast(double value)
	 {
		this.east = value;
	 }

	 
	 public double getEast()
	 {
		return this.east;
	 }

	public void setCenterLatitude(double value) 
	{
		this.centerLatitude = value;
		
	}	
	public double getCenterLatitude() 
	{
		return this.centerLatitude;
		
	}	
	 
	public void setCenterLongitude(double value) 
	{
		this.centerLongitude = value;
		
	}	
	public double getCenterLongitude() 
	{
		return this.centerLongitude;
		
	}	
}
