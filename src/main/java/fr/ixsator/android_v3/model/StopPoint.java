/*
 * Stop point model for lists and pickers, with coordinates kept as strings and a city loaded from
 * DatabaseManager on first request. get() builds a display name from the type selector and the
 * city, while getLabel returns the plain name.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.Serializable;

public class StopPoint
						implements ValueProvider, LabelledItem, Serializable
{
	private int id;
	private String name;
	private int cityId;
    private String shortName;
    private int sequence;
    private String logicalName;
    private String localName;
    private String namePhonetic;
    private String type;
    /**
     * Latitude and longitude are stored as text, unparsed, so callers convert them.
     */
    private String latitude;
    private String longitude;
	 
	// associations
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
		// Spaces are normalised and the first letter capitalised; other name fields are stored as
		// given.
		this.name = TransportTools.capitalizeFirst(TransportTools.normalizeSpaces(name));
	}
	
	@Override
	public int getIndex()
	{
		return this.id;
	}

	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	
	@Override
	public int getSize()
	{
		// A fixed size of 2, against 1 for Stop and 9 for Parking.
		return 2;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}
	
	
	public void setLogicalName(String logicalName)
	{
		this.logicalName = logicalName;
	}
	
	@Override
	public String getLabel()
	{
		return getName();
	}
	
	public void setLocalName(String localName)
	{
		this.localName = localName;
	}
	
	public int getCityId()
	{
		return this.cityId;
	}
	
	public void setNamePhonetic(String namePhonetic)
	{
		this.namePhonetic = namePhonetic;
	}
	
	public String getName()
	{
		return this.name;
	}

	public void setType(String type)
	{
		this.type = type;
	}
	

	public String getShortName()
	{
		return this.shortName;
	}
	
	public String getLogicalName()
	{
		return this.logicalName;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLatitude()
	{
		return this.latitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public String getLongitude()
	{
		return this.longitude;
	}
	
	public StationDetail getCity()
	{
		// Looks up only while nothing is cached and cityId is positive; a zero or negative id
		// returns null.
		if (city == null && cityId > 0)
		{
	    	DatabaseManager databaseManager = AppRegistry.main.getDatabase();
			city = databaseManager.getCityOrDefault(cityId);
		}
		return city;
	}
		
	
	public String getNamePhonetic()
	{
		return this.namePhonetic;
	}

	public String buildDisplayName()
	{
		String name = "";

		StationDetail city = getCity();
		if (city != null)
		{
			name = city.getName();
		}

		// Uses the oStop keys: type oStop.name gives the plain name, oStop.namePhonetic gives the
		// phonetic one, and anything else returns null. Example: name Gare and city Lyon give
		// "Gare Lyon", while no city gives "Gare ".
		if ("oStop.namePhonetic".equals(this.type))
		{
			return this.namePhonetic + " " + name;
		}
		else if ("oStop.name".equals(this.type))
		{
			return this.name + " " + name;
		}
		else
		{
			return null;
		}
	}
}
