/*
 * Holds one journey between a start end and an arrival end, each kept as an id, type, name, city,
 * number and text coordinates. save writes it through the app database: when no row matches its id
 * it inserts one and adopts the new row id, and otherwise it updates that row. Type 5 marks an end
 * placed at the device location, which useCurrentLocation sets and refreshCurrentPosition updates.
 * copy builds the reversed journey, tracking start and stop pass to TrackingHelper, and
 * getTrackingJourney caches its lookup until clearTrackingJourney.
 */
package fr.ixsator.android_v3.model;

import android.content.Context;
import android.text.TextUtils;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.tool.TextLogger;
import fr.ixsator.android_v3.tracking.TrackingHelper;

public class Journey2 implements  Cloneable {

	/**
	 * Needs AppRegistry.main to be ready. An id with no stored row leads to an insert, and the
	 * returned row id, narrowed to int, replaces the current id. The journey itself is returned
	 * for chaining.
	 */
	public Journey2 save() {
		DatabaseManager DM = AppRegistry.main.getDatabase();

		Journey2 savedJourney = DM.getJourneyById(id);
		
		if (savedJourney == null) {
			id = (int) DM.insertJourney(this);
			TextLogger.logWithTimestamp("updateInsertJourney", "Inserted journey (" + this.toString() + ") from oJourney#save");
		} else {
			DM.updateJourney(this, id);
			TextLogger.logWithTimestamp("updateInsertJourney", "Updated journey (" + this.toString() + ") from oJourney#save");
		}
		return this;
	}

	/**
	 * True when start and arrival are the same place. Both ends of type 5 always count as the same.
	 * With the same type and same id, only type 4 counts as different. Otherwise the ends are the
	 * same only when all four coordinates are set and equal as text ignoring case, both ends share
	 * type and number, and the start is type 4 or 5.
	 */
	public boolean hasSameEnds() {
		if (arrivalType != startType
				|| startType != 5) {
			// Worked case: two type 4 ends with different ids, both at coordinates "1.0" and "2.0"
			// and with the same number, pass every test below and give true. The same two ends
			// sharing one id give false.
			if (arrivalType == startType && startId == arrivalId) {
				if (startType == 4) {
					return false;
				}
			} else if (startLatitude == null || startLongitude == null || arrivalLatitude == null || arrivalLongitude == null
					|| !(startLatitude.equalsIgnoreCase(arrivalLatitude) && startLongitude.equalsIgnoreCase(arrivalLongitude))
					|| (!(arrivalType == startType && TextUtils.equals(arrivalNumber, startNumber))
							|| !(startType == 5 || startType == 4))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Cached result of getTrackingJourney. setId does not reset it; only clearTrackingJourney
	 * does.
	 */
	private Offer trackingJourney = null;

	public Offer getTrackingJourney() {
		// First looks up the tracked detailed journey by this id. If there is none, it falls back
		// to the journey holding the tracking initial date and loads its detailed offer. A null
		// result is not cached, so the next call queries the database again.
		if (trackingJourney == null) {
			DatabaseManager DM = AppRegistry.main.getDatabase();
			trackingJourney = DM.getTrackedJourneyDetailed(id);
		}
		if (trackingJourney == null) {
			DatabaseManager DM = AppRegistry.main.getDatabase();
			Journey journey = DM.getTrackingInitialDateJourney();
			if (journey != null) {
				trackingJourney = DM.getJourneyDetailedById(journey.getJourneyDetailedId());
			}
		}
		return trackingJourney;
	}

	public void clearTrackingJourney() {
		trackingJourney = null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Latitude and longitude come from the given position. A city id of
	 * Integer.MIN_VALUE with a null city name marks no city.
	 */
	public void useCurrentLocation(Context context, boolean start, MapArea location) {
		// Only the chosen end is overwritten. That end keeps its id and number, and the other end
		// is untouched.
		if (start) {
			startType = 5;
			startLatitude = String.valueOf(location.getLatitude());
			startLongitude = String.valueOf(location.getLongitude());
			startName = context.getString(StringRes.my_location);
			startCityId = Integer.MIN_VALUE;
			startCityName = null;
		} else {
			arrivalType = 5;
			arrivalLatitude = String.valueOf(location.getLatitude());
			arrivalLongitude = String.valueOf(location.getLongitude());
			arrivalName = context.getString(StringRes.my_location);
			arrivalCityId = Integer.MIN_VALUE;
			arrivalCityName = null;
		}
	}

	public void stopTracking(Runnable runnableOnSuccess, Runnable runnableOnFailure) {
		TrackingHelper.stopTracking(this, runnableOnSuccess, runnableOnFailure);
	}

	/**
	 * Stored as given, with no parsing or format check.
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setSavedByUser(boolean savedByUser) {
		this.savedByUser = savedByUser;
	}

	/**
	 * Set when the journey is shown on a detail page, whose times then follow real-time updates.
	 */
	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	/**
	 * Reports only the opened flag set through setOpened.
	 */
	public boolean isRealtime() {
		return opened;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public boolean startTrackingFrom(Offer parentJourney, Runnable runnableOnSuccess, Runnable runnableOnFailure) {
		return TrackingHelper.startTracking(this, parentJourney, runnableOnSuccess, runnableOnFailure);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public void setTracked(boolean tracked) {
		this.tracked = tracked;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	/**
	 * A fix is used only when latitude and longitude are both above 0, so zero or negative values
	 * leave the journey unchanged. When both ends are type 5, only the start is refreshed. It
	 * saves only if asked and something changed.
	 */
	public void refreshCurrentPosition(boolean save) {
		MapArea locationArea = AppRegistry.main.getLastKnownPosition();
		boolean dataUpdated = false;
		// A fix at latitude 48.8 and longitude -2.3 fails this test because the longitude is not
		// above 0, so nothing changes.
		boolean useLocation = (locationArea != null && locationArea.getLatitude() > 0 && locationArea.getLongitude() > 0);
		if (startType == 5 && useLocation) {
			startLatitude = String.valueOf(locationArea.getLatitude());
			startLongitude = String.valueOf(locationArea.getLongitude());
			dataUpdated = true;
		} else if (arrivalType == 5 && useLocation) {
			arrivalLatitude = String.valueOf(locationArea.getLatitude());
			arrivalLongitude = String.valueOf(locationArea.getLongitude());
			dataUpdated = true;
		}
		if (save && dataUpdated) {
			// save inserts or updates by id, so a journey that was never stored gets a row here.
			save();
		}
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public int getModeId() {
		return modeId;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public void setModesId(int modesId) {
		this.modesId = modesId;
	}

	public int getModesId() {
		return modesId;
	}

	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}

	public void setStartId(int startId) {
		this.startId = startId;
	}

	public int getStartId() {
		return startId;
	}

	public void setStartNumber(String startNumber) {
		this.startNumber = startNumber;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public int getStartType() {
		return startType;
	}

	public void setArrivalLongitude(String arrivalLongitude) {
		this.arrivalLongitude = arrivalLongitude;
	}

	public void setStartCityId(int startCityId) {
		this.startCityId = startCityId;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public void setArrivalLatitude(String arrivalLatitude) {
		this.arrivalLatitude = arrivalLatitude;
	}

	public void setArrivalId(int arrivalId) {
		this.arrivalId = arrivalId;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public void setArrivalName(String arrivalName) {
		this.arrivalName = arrivalName;
	}

	public void setArrivalType(int arrivalType) {
		this.arrivalType = arrivalType;
	}

	public String getStartName() {
		return startName;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public void setArrivalCityId(int arrivalCityId) {
		this.arrivalCityId = arrivalCityId;
	}

	public int getStartCityId() {
		return startCityId;
	}

	public void setArrivalNumber(String arrivalNumber) {
		this.arrivalNumber = arrivalNumber;
	}

	public void setTrackingParentJourneyId(int trackingParentJourneyId) {
		this.trackingParentJourneyId = trackingParentJourneyId;
	}

	public String getStartCityName() {
		return startCityName;
	}

	public String getStartNumber() {
		return startNumber;
	}

	public int getArrivalId() {
		return arrivalId;
	}

	public int getArrivalType() {
		return arrivalType;
	}

	public String getArrivalLongitude() {
		return arrivalLongitude;
	}

	public String getArrivalLatitude() {
		return arrivalLatitude;
	}

	public String getArrivalName() {
		return arrivalName;
	}

	public int getArrivalCityId() {
		return arrivalCityId;
	}

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public String getArrivalNumber() {
		return arrivalNumber;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isSavedByUser() {
		return savedByUser;
	}

	public int getTrackingParentJourneyId() {
		return trackingParentJourneyId;
	}

	public boolean isTracked() {
		return tracked;
	}

	/**
	 * Returns the reversed journey: start and arrival fields swap, and every other field keeps its
	 * value. clone makes a shallow copy, so the data array and the cached tracking journey are
	 * shared with this object.
	 */
	public Journey2 copy() {
		Journey2 newJourney = null;
		try {
			newJourney = (Journey2) this.clone();
			newJourney.startId = this.arrivalId;
			newJourney.startType = this.arrivalType;
			newJourney.startLongitude = this.arrivalLongitude;
			newJourney.startLatitude = this.arrivalLatitude;
			newJourney.startName = this.arrivalName;
			newJourney.startCityId = this.arrivalCityId;
			newJourney.startCityName = this.arrivalCityName;
			newJourney.startNumber = this.arrivalNumber;
			newJourney.arrivalId = this.startId;
			newJourney.arrivalType = this.startType;
			newJourney.arrivalLongitude = this.startLongitude;
			newJourney.arrivalLatitude = this.startLatitude;
			newJourney.arrivalName = this.startName;
			newJourney.arrivalCityId = this.startCityId;
			newJourney.arrivalCityName = this.startCityName;
			newJourney.arrivalNumber = this.startNumber;
			// Cleared so the copy is not marked as tracked and carries none of the original's row
			// id.
			newJourney.tracked = false;
			newJourney.id = 0;
		} catch (CloneNotSupportedException e) {
		}
		return newJourney;
	}
	
	/**
	 * save uses this text in its log lines. It lists every field except data, tracked, opened and
	 * the cached tracking journey.
	 */
	@Override
	public String toString() {
		return super.toString()
			+ "["
			+ "id=" + id + ","
			+ "trackingParentJourneyId=" + trackingParentJourneyId + ","
			+ "startname=" + startName + ","
			+ "arrivalcityname=" + arrivalCityName + ","
			+ "startlongitude=" + startLongitude + ","
			+ "arrivallatitude=" + arrivalLatitude + ","
			+ "arrivallongitude=" + arrivalLongitude + ","
			+ "arrivalname=" + arrivalName + ","
			+ "startlatitude=" + startLatitude + ","
			+ "datetime=" + datetime + ","
			+ "startcityname=" + startCityName + ","
			+ "startnumber=" + startNumber + ","
			+ "modesid=" + modesId + ","
			+ "modeid=" + modeId + ","
			+ "savedByUser=" + savedByUser + ","
			+ "startcityid=" + startCityId + ","
			+ "startid=" + startId + ","
			+ "arrivaltype=" + arrivalType + ","
			+ "arrivalid=" + arrivalId + ","
			+ "arrivalcityid=" + arrivalCityId + ","
			+ "arrivalnumber=" + arrivalNumber + ","
			+ "starttype=" + startType + ","
			+ "type=" + type
			+ "]";
	}
	
	private int id;
	private int type;
	/**
	 * Integer.MIN_VALUE is the starting value for end ids and types until they are set. The city
	 * ids start at 0 instead, and useCurrentLocation sets them to Integer.MIN_VALUE.
	 */
	private int startId = Integer.MIN_VALUE;
	private String startName;
	private String startCityName;
	private int startCityId;
	private int startType = Integer.MIN_VALUE;
	/**
	 * Coordinates are text, and hasSameEnds compares them as strings ignoring case, so "1.0" and
	 * "1" count as different.
	 */
	private String startLatitude;
	private String startLongitude;
	private String startNumber;

	private int arrivalId = Integer.MIN_VALUE;
	private String arrivalName;
	private String arrivalCityName;
	private int arrivalCityId;
	private int arrivalType = Integer.MIN_VALUE;
	private String arrivalLatitude;
	private String arrivalLongitude;
	private String arrivalNumber;

	private int modeId;
	private int modesId;
	private String datetime;
	private byte[] data;

	private boolean savedByUser ;
	private int trackingParentJourneyId;
	private boolean tracked;
	private boolean opened;
}
