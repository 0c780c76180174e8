/*
 * Stop model for lists and pickers. getLabel shows the logical name when a logical id is set, and
 * get() builds a display name chosen by typeKey plus the city name. The city, transport modes and
 * lines are fetched from DatabaseManager on first request and then cached on the object, while
 * getMode queries on every call.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.Serializable;
import java.util.List;

public class Stop extends LocationHolder implements ValueProvider, LabelledItem, Serializable
{
    private int id;
    
    private String name;
    private int cityId;
    private int sequence;
    private String logicalName;
    private int logicalId;
    private String namePhonetic;           
    private String logicalNamePhonetic;    
    private boolean visible;                      
    
    private String typeKey;        
    private boolean reserved;
    

    private StationDetail city = null;
    
    private List<TransportMode> transportModes = null;  
    private List<Line> lines = null;
    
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
		// Names and logical names are stored with spaces normalised and the first letter
		// capitalised; phonetic names are stored as given.
		this.name = TransportTools.capitalizeFirst(TransportTools.normalizeSpaces(name));
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	@Override
	public int getIndex()
	{
		return this.id;
	}
	
	public void setLogicalName(String logicalName)
	{
		this.logicalName = TransportTools.capitalizeFirst(TransportTools.normalizeSpaces(logicalName));
	}
	
	public void setReserved(boolean reserved)
	{
		this.reserved = reserved;
	}

	public void setCityId(int cityId)
	{
		this.cityId = cityId;
		
		// Resetting the cached city makes the next getCity call look up the new id.
		this.city = null;
	}
	
	
	@Override
	public int getSize()
	{
		return 1;
	}
	
	public void setLogicalId(int logicalId)
	{
		this.logicalId = logicalId;
	}
	
	public void setNamePhonetic(String namePhonetic)
	{
		this.namePhonetic = namePhonetic;
	}
	
	@Override
	public String getLabel()
	{
		return selectName();
	}
	
	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}
	
	public void setLogicalNamePhonetic(String logicalNamePhonetic)
	{
		this.logicalNamePhonetic = logicalNamePhonetic;
	}
	
	public int getCityId()
	{
		return this.cityId;
	}

	public void setTypeKey(String typeKey)
	{
		this.typeKey = typeKey;
	}
	
	public int getLogicalId()
	{
		return this.logicalId;
	}
	
	public int getSequence()
	{
		return this.sequence;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String selectName()
	{
		// Example: logicalId 4 returns logicalName, while 0 or a negative id returns name.
		return logicalId > 0 ? logicalName : name;
	}

	public String getLogicalNamePhonetic()
	{
		return this.logicalNamePhonetic;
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
	
	public JourneyHours getMode()
	{
		DatabaseManager databaseManager = AppRegistry.main.getDatabase();
		// Not cached: each call is a database lookup by this stop's id.
		return databaseManager.getLineStopById(this.id);
	}
	

	public String buildDisplayName()
	{
		String name = "";

		StationDetail city = getCity();
		if (city != null)
		{
			name = city.getName();
		}

		// Matching is exact and case-sensitive, so the logical-name key must be spelled
		// oStop.logicalname in lower case. Unknown keys return null, and a missing city leaves a
		// trailing space.
		if ("oStop.namePhonetic".equals(this.typeKey))
		{
			return this.namePhonetic + " " + name;
		}
		else if ("oStop.logicalNamePhonetic".equals(this.typeKey))
		{
			return this.logicalNamePhonetic + " " + name;
		}
		else if ("oStop.logicalname".equals(this.typeKey))
		{
			return this.logicalName + " " + name;
		}
		else
		{
			return null;
		}
	}

	

	public List<TransportMode> getTransportModes()
	{
		// The list is fetched once per object by id and kept; if the lookup yields null, the next
		// call queries again.
		if (this.transportModes == null)
		{
	    	DatabaseManager databaseManager = AppRegistry.main.getDatabase();
			this.transportModes = databaseManager.getTransportModesForStop(id);
		}

		return this.transportModes;
	}

	public List<Line> getLines()
	{
		// Same caching as transport modes, applied to the stop's lines.
		if (this.lines == null)
		{
	    	DatabaseManager databaseManager = AppRegistry.main.getDatabase();
			this.lines = databaseManager.getLinesForStop(id);
		}

		return this.lines;
	}

	@Override
	public String toString()
	{
		// Reads the city and transport modes, so this may hit the database. getCity() may
		// return null, in which case the city reads null.
		String result = "";

		// first part
		result += "Stop:{";
		result += getName();
		// The value labelled TransportId is the sequence number.
		result += "/TransportId:";
		result += getSequence();
		result += "/City:";
		StationDetail city = getCity();
		result += city != null ? city.getName() : null;
		result += "/TransportMode:";

		// transport modes
		for (TransportMode mode : getTransportModes())
		{
			// Each mode's text is appended back to back with no separator.
			result += mode.toString();
		}

		// close
		result += "}";
		return result;
	}
}
