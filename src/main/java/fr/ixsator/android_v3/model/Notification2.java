package fr.ixsator.android_v3.model;

/**
 * A stored notification. notificationDateTime is kept as the raw string, and no parsing or format
 * check happens in this class.
 */
public class Notification2
{
    private int id;
    private int trackingId;
    /**
     * Kept as text and never parsed here, so any format stored comes back unchanged from the
     * getter.
     */
    private String notificationDateTime;
    private String title;
    private String message;
    private long delay;
    private String notificationType;
    
    public int getTrackingId()
    {
		return this.trackingId;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	public void setDelay(long value)
	{
		this.delay = value;
	}

	public void setNotificationDateTime(String value)
	{
		this.notificationDateTime = value;
	}
		
	public String getNotificationDateTime() 
	{
		return this.notificationDateTime;
	}

	public void setTrackingId(int trackingId) 
	{
		this.trackingId = trackingId;		
	}

	
	
	public void setTitle(String value)
	{
		this.title = value;
	}
	public String getTitle()
	{
		return this.title;
	}
	public void setMessage(String value)
	{
		this.message = value;
	}
	
	public String getMessage()
	{
		return this.message;
	}

	
	public void setNotificationType(String value)
	{
		this.notificationType = value;
	}
	
	public long getDelay()
	{
		return this.delay;
	}
	
	public String getNotificationType()
	{
		return this.notificationType;
	}

	
	@Override
	public String toString()
	{
		final c.b.a.b.a.b_2 builder = new c.b.a.b.a.b_2(this);
		builder.a("id", id);
		builder.a("trackingId", trackingId);
		builder.a("notificationDateTime", notificationDateTime);
		builder.a("title", title);
		builder.a("message", message);
		builder.a("delay", delay);
		builder.a("notificationType", notificationType);
		return builder.toString();
	}
}
