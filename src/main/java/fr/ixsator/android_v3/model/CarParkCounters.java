/*
 * Plain counter holder whose accessor names don't match the fields they touch, so the comments
 * below map each accessor to its field.
 */
package fr.ixsator.android_v3.model;

public class CarParkCounters 
{
	private int capacity;
	private String name;
	private int occupiedLots;
	private String description;
	 private int freeLots;
	 private int reservedLots;
 	 private int disabledLots;
     private int electricLots;
    

	/**
	 * getId and setId read and write capacity.
	 */
	public int getId() 
	{
		return capacity;
	}

	public void setId(int value) 
	{
		this.capacity = value;
	}
	
	/**
	 * setTime and getTime store name.
	 */
	public void setTime(String name)
	{
		this.name = name;
	}
	
	/**
	 * getReference and setReference use occupiedLots.
	 */
	public int getReference() 
	{
		return occupiedLots;
	}

	public void setReference(int occupiedLots) {
		this.occupiedLots = occupiedLots;
	}

	/**
	 * setStatus and getStatus store description.
	 */
	public void setStatus(String description) 
	{
		this.description = description;
	}
	
	public String getTime()
	{
		return this.name;
	}

	public void setFreePlaces(int freeLots) {
		this.freeLots = freeLots;
	}


	public int getFreePlaces() 
	{
		 return this.freeLots;
	}

	/**
	 * The bike, car and motorbike capacity accessors hold reservedLots, disabledLots and
	 * electricLots respectively.
	 */
	public void setBikeCapacity(int reservedLots) 
	{
		this.reservedLots = reservedLots;
	}


	public int getBikeCapacity() 
	{
		 return this.reservedLots;
	}


	


	public void setCarCapacity(int disabledLots) 
	{
		this.disabledLots = disabledLots;
	}


	public int getCarCapacity() 
	{
		 return this.disabledLots;
	}


	public void setMotorbikeCapacity(int electricLots) 
	{
		this.electricLots = electricLots;
	}


	public int getMotorbikeCapacity() 
	{
		 return this.electricLots;
	}



	public String getStatus() 
	{
		 return this.description;
	}

	
}
