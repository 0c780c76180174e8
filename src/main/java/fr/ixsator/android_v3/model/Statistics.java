package fr.ixsator.android_v3.model;

/**
 * The State row: the data connection (0 none, 1 connected, 2 Wi-Fi), whether the GPS and network
 * providers are enabled, whether the GPS has a fix, and the battery level. Each is set
 * independently.
 */
public class Statistics 
{
	private int data;
	private int gps;
	private int gpsStatus;
	private int network;
	private int battery;
	
    public int getData() 
    {
		return data;
	}
    
	public void setData(int data) 
	{
		this.data = data;
	}
	public int getGps() 
	{
		return gps;
	}
	public void setGps(int gps) 
	{
		this.gps = gps;
	}
	public int getGpsStatus() 
	{
		return gpsStatus;
	}
	public void setGpsStatus(int gpsStatus) 
	{
		this.gpsStatus = gpsStatus;
	}
	public int getNetwork()
	{
		return network;
	}
	public void setNetwork(int network) 
	{
		this.network = network;
	}
	public int getBattery() 
	{
		return battery;
	}
	public void setBattery(int battery) 
	{
		this.battery = battery;
	}
	

	/** Flexicov mode of the last passenger-status check (1 booking, 2 notification, 0 off); not stored in the State table. */
	private int flexicovMode;

	public void setFlexicovMode(int flexicovMode)
	{
		this.flexicovMode = flexicovMode;
	}
}
