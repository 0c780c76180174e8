package fr.ixsator.android_v3.model;

import android.content.Context;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.Serializable;

/**
 * Bike station parking. The name is normalized when set. clone and copy are shallow.
 */
public class BikeStation extends AbstractParking implements ValueProvider, LabelledItem, Serializable, Cloneable {

	private int stationId;
	private String name;
	private String city;
	private String address;
	private int cityId;
    private StationDetail detail;
    private String phoneticName;
    private String labelKey;
    private String description;

	/**
	 * Shallow copy: the cached city and all strings are shared with the original.
	 */
	public BikeStation copy() throws CloneNotSupportedException {
		return (BikeStation) super.clone();
	}

	/**
	 * Delegates to copy, so both return the same kind of shallow copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// shallow copy
		return copy();
	}

    public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Spaces are normalized before the first letter is capitalized. getName returns this
		// normalized form, not the raw input.
		this.name = TransportTools.capitalizeFirst(TransportTools.normalizeSpaces(name));
	}

	public String getPhoneticName() {
		return phoneticName;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * True only when getFavoriteBikeStation finds this stationId.
	 */
	@Override
	public boolean hasDetails() {
		return AppRegistry.main.getDatabase().getFavoriteBikeStation(
				stationId) != null;
	}

	/**
	 * labelKey chooses the phonetic or plain name, followed by the city name. Any other
	 * labelKey, including null, returns null. Without a city the suffix is "", so "Gare" becomes
	 * "Gare ".
	 */
	public String getDisplayName() {
		String str = "";
        StationDetail detail = getCity();
        if(detail != null){
            str = detail.getName();
        }
        if("oBikeStation.namePhonetic".equals(labelKey)){
			return phoneticName + " " + str;
		}else if("oBikeStation.name".equals(labelKey)){
			return name + " " + str;
		}
		return null;
	}

	@Override
	public Object get() {
		return getDisplayName();
	}

	@Override
	public String getLabel() {
		return getName();
	}

	@Override
	public int getIndex() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	@Override
	public int getTakenLotsThreshold(Context context) {
		return context.getResources().getInteger(
				IntegerResources.around_bike_station_low_satisfactory_free_bikes_number);
	}

	@Override
	public int getFreeLotsThreshold(Context context) {
		return context.getResources().getInteger(
				IntegerResources.around_bike_station_low_satisfactory_free_lots_number);
	}

	@Override
	public int getSize() {
		return 8;
	}

	/**
	 * Low threshold is the configured percentage of taken plus free lots, e.g. 12 + 8 at 10% gives
	 * 2.0. Returns -1 when both are -1. When only one is -1 it still counts, e.g. -1 + 20 gives a
	 * total of 19.
	 */
	public double getLowSatisfactionLevel(Context context) {
		double level = -1;
		// if one of those information exists
		if (getTakenLots() != -1 || getFreeLots() != -1) {
			int total = getTakenLots() + getFreeLots();
			// share of the total given as a percentage (ie: 10% => 0.1 * total)
			int percent = 10;
			// Falls back to 10 when the resource is not an integer.
			try {
				percent = Integer.parseInt(context
						.getString(StringRes.level_low_bikestation));
			} catch (NumberFormatException e) {
				LoggerFactory.createNullLogger().error("oParking",
						"Invalid config key: R.string.level_low_parking!", e);
			}
			level = (double) percent * total / 100.0;
		}
		return level;
	}

    /**
     * Loaded lazily, only while cityId is positive, using cityId as the lookup key. A found
     * city is cached, and a null result is retried on the next call.
     */
    public StationDetail getCity(){
        if(detail == null && cityId > 0){
            detail = AppRegistry.main.getDatabase().getCityOrDefault(cityId);
        }
        return detail;
    }

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
