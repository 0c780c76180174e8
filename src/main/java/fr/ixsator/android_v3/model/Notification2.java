/*
 * Holds one notification linked to a tracking record by trackingId: its date-time as text, title,
 * message, delay and type. Fields are set one by one and read back unchanged. id has a setter but
 * no getter and appears only in toString.
 */
package fr.ixsator.android_v3.model;

public class Notification2
{
    private int id;
    private int trackingId;
    private String notificationDateTime;
    private String title;
    private String message;
    /**
     * A long, stored as given; nothing here fixes its unit.
     */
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

	
	/**
	 * Builds the text with commons-lang's ToStringBuilder, listing all seven fields by name in
	 * declaration order.
	 */
	@Override
	public String toString()
	{
		final org.apache.commons.lang3.builder.ToStringBuilder builder = new org.apache.commons.lang3.builder.ToStringBuilder(this);
		builder.append("id", id);
		builder.append("trackingId", trackingId);
		builder.append("notificationDateTime", notificationDateTime);
		builder.append("title", title);
		builder.append("message", message);
		builder.append("delay", delay);
		builder.append("notificationType", notificationType);
		return builder.toString();
	}
}
