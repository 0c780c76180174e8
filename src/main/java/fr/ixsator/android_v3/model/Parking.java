/*
 * Parking model that fills in AbstractParking's thresholds from integer resources, lazily loads
 * its city from the database, and builds a display name chosen by type. hasEnoughFreeLots compares
 * free lots with a percentage of totalLots read from a string resource. hasDetails checks whether
 * the parking is stored as a favourite.
 */
package fr.ixsator.android_v3.model;

import android.content.Context;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.Serializable;

public  class Parking extends AbstractParking
                        implements ValueProvider, LabelledItem, Serializable
{
	private int parkingId;
	private String name;
	private int cityId;
	private String shortName;
	private int capacity;
	private String logicalName;
	private int totalLots;
	private int lotLevel;
	private String namePhonetic;
	private String type;
	 
	// associations
	private StationDetail city = null;

	// accessors
	public Parking()
	{
		super();
	}
	
	@Override
	public Object get()
	{
		return buildDisplayName();
	}

	public void setParkingId(int parkingId)
	{
		this.parkingId = parkingId;
	}
	
	
	public void setName(String name)
	{
		// Spaces are normalised before the first letter is capitalised, so stored names are
		// already tidied for display.
		this.name = TransportTools.capitalizeFirst(TransportTools.normalizeSpaces(name));
	}
	
	public boolean hasEnoughFreeLots(Context context)
	{
		// Without a key getFreeLots returns -1, which the final comparison treats as enough free
		// lots.
		if (!hasKey())
		{
			// no specific handling without a key
		}

		// get min free lots percentage
		int levelWarning = 10;
		
		try
		{
			// level_low_parking is read as a whole-number percentage; if it doesn't parse, the
			// error is logged and the default of 10 stays. Example: 10% of 200 total lots is 20.0,
			// so 21 free lots returns true and 20 returns false.
			String strLevelWarning = context.getString(StringRes.level_low_parking);
			levelWarning = Integer.parseInt(strLevelWarning);
		}
		catch (NumberFormatException e)
		{
			LoggerFactory.createNullLogger().error("oParking", "Invalid config key: R.string.level_low_parking!", e);
		
		}
	
		// compute threshold value
		double level = ((double) levelWarning * totalLots) / 100d;
		
		// compare
		return getFreeLots() > level || getFreeLots() == -1;
	}
	
	@Override
	public int getIndex()
	{
		return this.parkingId;
	}
	
	@Override
    public int getTakenLotsThreshold(Context context) 
    {
		int threshold = context.getResources().getInteger(IntegerResources.around_car_park_low_satisfactory_taken_lots_number);
		
		return threshold;
	}


	public void setCityId(int cityId)
	{
		this.cityId = cityId;
		
		// Clearing the cached city makes the next getCity call look up the new id.
		this.city = null;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	@Override
	public int getSize()
	{
		return 9;
	}
	
	@Override
	public int getFreeLotsThreshold(Context context)
	{
		// Returns 5 as a flag once free lots drop to 5% of total (rounded) or below, and
		// AbstractParking turns that into status 5. Example: 200 total gives round(10.0) = 10, so
		// 10 free lots returns 5, while 11 falls through to the resource threshold.
		if (totalLots > 0 && getFreeLots() <= (int)Math.round(getTotalLots() * 0.05))
			return 5;
		
		int threshold = context.getResources().getInteger(IntegerResources.around_car_park_low_satisfactory_free_lots_number);
			
		return threshold;
	}

	public void setCapacity(int capacity)
	{
		this.capacity = capacity;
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
	
	public void setTotalLots(int totalLots)
	{
		this.totalLots = totalLots;
	}
	
	public void setNamePhonetic(String namePhonetic)
	{
		this.namePhonetic = namePhonetic;
	}
	
	public int getCityId()
	{
		return this.cityId;
	}
	
	public void setLotLevel(int lotLevel)
	{
		this.lotLevel = lotLevel;
	}

	public void setType(String type)
	{
		this.type = type;
	}
	

	public String getName()
	{
		return this.name;
	}
	
	public String getShortName()
	{
		return this.shortName;
	}
	
	public int getTotalLots()
	{
		return this.totalLots;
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
	
	@Override
	public boolean hasDetails()
	{
		// Queries the database on every call; nothing is cached.
		DatabaseManager databaseManager = AppRegistry.main.getDatabase();
		return databaseManager.getFavoriteParking(this.parkingId) != null;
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

		
		// type picks the phonetic or plain name, and any other value makes this method and get()
		// return null. Without a city the name ends in a trailing space.
		if ("oParking.namePhonetic".equals(this.type))
		{
			return this.namePhonetic + " " + name;
		}
		else if ("oParking.name".equals(this.type))
		{
			return this.name + " " + name;
		}
		else
		{
			return null;
		}
	}
}
