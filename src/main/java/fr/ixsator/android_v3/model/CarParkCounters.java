package fr.ixsator.android_v3.model;

/**
 * Plain holder for car park counts. Nothing ties occupied, free, reserved, disabled or electric
 * lots to capacity; each value is set independently and stored unchecked.
 */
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
    

	public int getCapacity() 
	{
		return capacity;
	}

	public void setCapacity(int value) 
	{
		this.capacity = value;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getOccupiedLots() 
	{
		return occupiedLots;
	}

	public void setOccupiedLots(int occupiedLots) {
		this.occupiedLots = occupiedLots;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public String getName()
	{
		return this.name;
	}

	public void setFreeLots(int freeLots) {
		this.freeLots = freeLots;
	}


	public int getFreeLots() 
	{
		 return this.freeLots;
	}

	public void setReservedLots(int reservedLots) 
	{
		this.reservedLots = reservedLots;
	}


	public int getReservedLots() 
	{
		 return this.reservedLots;
	}


	


	public void setDisabledLots(int disabledLots) 
	{
		this.disabledLots = disabledLots;
	}


	public int getDisabledLots() 
	{
		 return this.disabledLots;
	}


	public void setElectricLots(int electricLots) 
	{
		this.electricLots = electricLots;
	}


	public int getElectricLots() 
	{
		 return this.electricLots;
	}



	public String getDescription() 
	{
		 return this.description;
	}

	
}
