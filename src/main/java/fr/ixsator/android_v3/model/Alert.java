/*
 * Serializable holder for a logged service request, whose name, date and request delay each come
 * through their own setter.
 */
package fr.ixsator.android_v3.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable ServiceLog row. date and requestDelay are set separately.
 */
public class Alert implements Serializable
{
    /**
     * No setter exists for id, and date has no getter.
     */
    private int id;
    private String name;
    private Date date;
    private long requestDelay;
    
    public int getId()
    {
    	return id;
    }
    
    // accessors
    public void setRequestDelay(long requestDelay) 
    {
		this.requestDelay = requestDelay;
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
	
	public long getRequestDelay() 
	{
		return requestDelay;
	}
}
