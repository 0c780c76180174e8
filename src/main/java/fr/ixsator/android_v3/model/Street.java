/*
 * Street model for lists and pickers. getLabel returns the name, and get() builds a display name
 * from the name or phonetic name plus a city loaded from DatabaseManager on first request. Names
 * are stored exactly as given, with no normalising.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.database.DatabaseManager;

import java.io.Serializable;

public class Street implements ValueProvider, LabelledItem, Serializable
{
    private int id;
    private String name;
    private int cityId;
    private int sequence;
    private String logicalName;
    private String namePhonetic;
    private String logicalNamePhonetic;
    private String type;
    private String shortName;
    private int rank;
    private int flag;

    private StationDetail city = null;
	
	// accessors
	@Override
	public Object get()
	{
		return buildDisplayName();
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public int getIndex()
	{
		return this.id;
	}
	
	public void setCityId(int cityId)
	{
		this.cityId = cityId;
		
		// Clearing the cached city makes the next getCity call look up the new id.
		this.city = null;
	}
	
	public void setNamePhonetic(String namePhonetic)
	{
		this.namePhonetic = namePhonetic;
	}
	
	@Override
	public int getSize()
	{
		// A fixed size of 3 for this item type.
		return 3;
	}
	
	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	@Override
	public String getLabel()
	{
		return getName();
	}
	
	
	public void setFlag(int flag)
	{
		this.flag = flag;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	public String getName()
	{
		return this.name;
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}
	
	public void setLogicalNamePhonetic(String logicalNamePhonetic)
	{
		this.logicalNamePhonetic = logicalNamePhonetic;
	}
	
	public int getCityId()
	{
		return this.cityId;
	}
	
	public void setLogicalName(String logicalName)
	{
		this.logicalName = logicalName;
	}
	
	public int getSequence()
	{
		return this.sequence;
	}

	public int getFlag()
	{
		return this.flag;
	}
		
	
	public String getNamePhonetic()
	{
		return this.namePhonetic;
	}
	
	public StationDetail getCity()
	{
		// Loads only while nothing is cached and cityId is positive; otherwise returns the cache
		// or null.
		if (city == null && cityId > 0)
		{
	    	DatabaseManager databaseManager = AppRegistry.main.getDatabase();
			city = databaseManager.getCityOrDefault(cityId);
		}
		return city;
	}
	
	public String getShortName()
	{
		return this.shortName;
	}
	
	public String getTypeName()
	{
		return this.type;
	}	

	public String getLogicalNamePhonetic()
	{
		return this.logicalNamePhonetic;
	}
	
	public String buildDisplayName()
	{
		String name = "";

		StationDetail city = getCity();
		if (city != null)
		{
			name = city.getName();
		}

		// The selector compared here is the logicalName field, not type: oStreet.namePhonetic
		// picks the phonetic name, oStreet.name picks the plain one, and any other value returns
		// null.
		if ("oStreet.namePhonetic".equals(this.logicalName))
		{
			return this.namePhonetic + " " + name;
		}
		else if ("oStreet.name".equals(this.logicalName))
		{
			// Example: name Rue Haute with city Lyon gives "Rue Haute Lyon"; with no city the
			// result ends in a space.
			return this.name + " " + name;
		}
		else
		{
			return null;
		}
	}	
}
