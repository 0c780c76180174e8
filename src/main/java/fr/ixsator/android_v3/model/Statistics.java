package fr.ixsator.android_v3.model;

/**
 * Notification counters. Each is set independently; nothing makes ok, late, missed and cancelled
 * add up to total.
 */
public class Statistics 
{
	private int total;
	private int ok;
	private int late;
	private int missed;
	private int cancelled;
	
    public int getTotal() 
    {
		return total;
	}
    
	public void setTotal(int totalNotificationCount) 
	{
		this.total = totalNotificationCount;
	}
	public int getOk() 
	{
		return ok;
	}
	public void setOk(int okNotificationCount) 
	{
		this.ok = okNotificationCount;
	}
	public int getLate() 
	{
		return late;
	}
	public void setLate(int late) 
	{
		this.late = late;
	}
	public int getMissed()
	{
		return missed;
	}
	public void setMissed(int missed) 
	{
		this.missed = missed;
	}
	public int getCancelled() 
	{
		return cancelled;
	}
	public void setCancelled(int cancelledNotificationCount) 
	{
		this.cancelled = cancelledNotificationCount;
	}
	

	/** Flexicov mode of the last passenger-status check (1 booking, 2 notification, 0 off); not stored in the State table. */
	private int flexicovMode;

	public void setFlexicovMode(int flexicovMode)
	{
		this.flexicovMode = flexicovMode;
	}
}
