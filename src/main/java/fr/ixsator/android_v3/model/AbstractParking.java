/*
 * Turns a parking's lot counts into a status code and a display colour. getStatus picks the
 * taken-lots or free-lots path. Each path first requires a key, then compares the count with a
 * threshold that subclasses supply through the two abstract getters. getStatusColor then maps the
 * resulting code to a colour resource, and the public count getters hide the counts behind -1
 * while no key is set.
 */
package fr.ixsator.android_v3.model;

import android.content.Context;

import fr.ixsator.android_v3.ColorResources;

public abstract class AbstractParking extends LocationHolder
{
	protected String key;
	protected int takenLots=0;
    protected int freeLots=0;

    
    /**
     * Codes 2, 3 and 4 all resolve to the same grey resource, because colorNeutral is built from
     * text_grey as well.
     */
    private static final int colorGrey = ColorResources.text_grey;
    private static final int colorNeutral = ColorResources.text_grey; 
    private static final int colorGreen = ColorResources.text_number_green;
    private static final int colorOrange = ColorResources.text_number_orange;
    private static final int colorRed = ColorResources.text_number_red;

  

    // status codes: 0 above threshold, 1 at or below threshold, 2 no lots count,
    // 3 no key, 5 free lots threshold is the low-lots value
    public  int getStatus(Context context, int parkingSpaceInfoId)
    {
		return (parkingSpaceInfoId==0)? getTakenLotsStatus(context):getFreeLotsStatus(context);
    }
    
    public abstract int getTakenLotsThreshold(Context context);
    
    public int getStatusColor(Context context,int parkingSpaceInfoId)
	{
		// Stays -1 for any code the switch doesn't list.
		int color = -1;
		int status = getStatus(context,parkingSpaceInfoId);
		switch (status)
		{
			case 3: 
				color = colorGrey;  break;
			case 4:
				color = colorGrey;  break;
			case 2: 
				color = colorNeutral;  break;
			case 0: 
				color = colorGreen; break;
			case 5:
				color = colorOrange; break;
			case 1:
				color = colorRed; break;
		}
		
		return color;
	}
	
    public abstract int getFreeLotsThreshold(Context context);
    
    public int getTakenLotsStatus(Context context)
    {
    	// Example with a threshold of 20: takenLots 25 gives 0, 20 or 3 gives 1, and 0 or a
    	// negative count gives 2.
    	int status = 2;
		if (hasKey())
		{
			if (takenLots <= 0)
			{
				status = 2;
			}
			else
			{
				int threshold = getTakenLotsThreshold(context);
				if (takenLots > threshold)
				{
					status = 0;
				}
				else 
				{
					status = 1;
				}
			}
		}
		else
		{
			status = 3;
		}
		
		return status;
    	
    }

    public  int getFreeLotsStatus(Context context)
    {
    	int status = 5;
		if (hasKey())
		{
			if (freeLots <= 0)
			{
				status = 2;
			}
			else
			{				
				
				int threshold = getFreeLotsThreshold(context);
				// A threshold of exactly 5 acts as a flag, not a limit: it yields status 5
				// whatever freeLots is. Parking returns 5 when free lots fall to 5% of total lots
				// or below.
				if (threshold == 5)
				{
					status = 5;
				}
				else if (freeLots > threshold)
				{
					status = 0;
				}
				else 
				{
					status = 1;
				}
			}
		}
		else
		{
			status = 3;
		}
		
		return status;
    }
    
    public void setFreeLots(int freeLots) 
    {
		this.freeLots = freeLots;		
	}

    public void  setTakenLots(int takenLots)
    {
    	this.takenLots = takenLots;
    }
    
    public abstract boolean hasDetails();

        
    public void setKey(String key)
    {
    	this.key=key;
	}

    public String getKey()
    {
    	return key;
    }
    
    public int getFreeLots()
    {
    		// Returns -1 when hasKey is false, so a missing key can't be confused with a real
    		// count of 0.
    		return hasKey() ? freeLots : -1;    	
    }
    public int getTakenLots()
    {
       return hasKey() ? takenLots : -1;
    }

	public boolean hasKey()
    {
    	return key != null && !"".equals(key);
    }
    
    
    
}
