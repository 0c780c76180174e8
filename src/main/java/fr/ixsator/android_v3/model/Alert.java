package fr.ixsator.android_v3.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable ServiceLog row. date and timestamp are set separately and are not kept in step
 * with each other.
 */
public class Alert implements Serializable
{
    private int id;
    private String name;
    private Date date;
    private long timestamp;
    
    public int getId()
    {
    	return id;
    }
    
    // accessors
    public void setTimestamp(long timestamp) 
    {
		this.timestamp = timestamp;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public void setDate(Date date) 
	{
		this.date = date;
	}
	
	// accessors
    public String getName() 
    {
		return name;
	}
	
	public long getTimestamp() 
	{
		return timestamp;
	}
}
