/*
 * Models one disruption: ids, comments, validity dates, a priority, a numeric type id, and a map
 * point with its bounds. getType resolves the DisruptionType from AppRegistry's database and
 * caches it in type. isRoadWorks, getDisruptionColor and getPictoResId all read that object, so
 * they need an id the database resolves. Dates move to and from text with
 * DatabaseManager.dateTimeFormat. addLocation fixes the location on the first point and widens
 * bounds on every point.
 */
package fr.ixsator.android_v3.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class DisruptionEvent extends LocationHolder implements Serializable {

	private static final String logTag = DisruptionEvent.class.getSimpleName();

	private long id;
	private String idRecord;
	/**
	 * Held as text and read only by toString; the map position comes from addLocation instead.
	 */
	private String latitude;
	private String longitude;
	private List<DisruptionComment> comments;
	private Date endDate;
	private Date startDate;
	/**
	 * Cache for getType; stays null until a lookup returns a type.
	 */
	private DisruptionType type;
	/**
	 * Defaults to 0, which getType still looks up because only negative ids are skipped.
	 */
	private int disruptionEventTypeId;
	private String valueSituationAttribut;
	private int priority;
	/**
	 * Transient, so a deserialized event has null bounds until addLocation runs again.
	 */
	private transient LatLngBounds bounds;

	//Getters and setters
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIdRecord() {
		return idRecord;
	}

	public void setIdRecord(String idRecord) {
		this.idRecord = idRecord;
	}

	/**
	 * Method set {@link #latitude}
	 * 
	 * @param latitude
	 *            of type string
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Method set {@link #longitude}
	 * 
	 * @param longitude
	 *            of type string
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Method set {@link #comments}
	 * 
	 * @param comments
	 *            of type List
	 */
	public void setComments(List<DisruptionComment> comments) {
		this.comments = comments;
	}

	public List<DisruptionComment> getComments() {
		return comments;
	}

	/**
	 * Method set {@link #endDate}
	 * 
	 * @param endDate
	 *            of type Date
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Method set {@link #startDate}
	 * 
	 * @param startDate
	 *            of type Date
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setDisruptionEventTypeId(int disruptionEventTypeId) {
		this.disruptionEventTypeId = disruptionEventTypeId;
	}

	public int getDisruptionEventTypeId() {
		return disruptionEventTypeId;
	}

	public void setValueSituationAttribut(String valueSituationAttribut) {
		this.valueSituationAttribut = valueSituationAttribut;
	}

	public String getValueSituationAttribut() {
		return valueSituationAttribut;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Null or unparsable text leaves startDate as it was, and the ParseException is dropped.
	 */
	public void setStartDateFromText(String date) {
		if (date != null) {
			try {
				this.startDate = DatabaseManager.dateTimeFormat.parse(date);
			} catch (ParseException e) {
			}
		}
	}
	
	/**
	 * Same rule as setStartDateFromText: a failed parse keeps the previous endDate.
	 */
	public void setEndDateFromText(String date) {
		if (date != null) {
			try {
				this.endDate = DatabaseManager.dateTimeFormat.parse(date);
			} catch (ParseException e) {
			}
		}
	}
	
	/**
	 * Returns null when startDate is unset or formatting throws; the failure is logged under
	 * logTag.
	 */
	public String formatStartDateForDb() {
		String ret = null;
		if (startDate!=null)	{
			try {
				ret = DatabaseManager.dateTimeFormat.format(startDate);
			} catch (Exception e) {
				LoggerFactory.createNullLogger().error(logTag, "Exception dans getStartDateForDB avec startDate=" + startDate);
			}
		}
		
		return ret;
	}
	
	public String formatEndDate() {
		// Has no try block, so a formatting exception reaches the caller, unlike
		// formatStartDateForDb.
		return endDate == null ? null : DatabaseManager.dateTimeFormat.format(endDate);
	}

	public DisruptionType getType() {
		// A null lookup is not cached, so the next call queries again, and a negative id skips the
		// query. Changing the id later does not clear a type already cached.
		if(type == null && disruptionEventTypeId >= 0){
			type = AppRegistry.main.getDatabase().getDisruptionEventType(disruptionEventTypeId);
		}
		return type;
	}
	
	public boolean isRoadWorks(DatabaseManager databaseManager) {
		DisruptionType dt = getType();
		// Exact, case-sensitive match against "roadWorks".
		return (dt.getQualification().equals("roadWorks"));
	}

	/**
	 * The first point is the event's location; every point widens its bounds.
	 */
	public void addLocation(LatLng point) {
		// Only the first point sets location; later points change bounds but not location.
		if (location == null) {
			setLocation(point);
		}
		// For example, points (1,1) then (2,3) give bounds from (1,1) southwest to (2,3)
		// northeast.
		bounds = (bounds == null) ? new LatLngBounds(point, point) : bounds.including(point);
	}

	/**
	 * Null until a point is added.
	 */
	public LatLngBounds getBounds() {
		return bounds;
	}

	/**
	 * A qualification known in DisruptionEventType (id other than Integer.MIN_VALUE) gives the
	 * event its type; the last known one wins.
	 */
	public void addQualification(int disruptionEventTypeId) {
		if (disruptionEventTypeId != Integer.MIN_VALUE) {
			setDisruptionEventTypeId(disruptionEventTypeId);
		}
	}

	/**
	 * Allowed when the event's type is one of the DisruptionEventType rows.
	 */
	public boolean isAllowedByFilters(DatabaseManager databaseManager) {
		// Checks the raw id against the given manager and ignores the cached type.
		return databaseManager.getDisruptionEventType(disruptionEventTypeId) != null;
	}
	
	public int getDisruptionColor(Context context) {
		int ret = 0;
		DisruptionType type = getType();
		// Id 17 gets a traffic colour: thick when its type is level 2 and heavy otherwise. getType
		// runs first for every id, so any id needs a resolvable type here.
		if (type.isLevel2() && (this.disruptionEventTypeId == 17)) {
			ret = context.getResources().getColor(ColorResources.disruption__traffic_thick);
		} else if (this.disruptionEventTypeId == 17) {
			ret = context.getResources().getColor(ColorResources.disruption__traffic_heavy);
		} else {
			// Other ids compare the minutes until startDate with the configured grayed-out
			// minutes. With a limit of 30, a start 45 minutes away gives the unavailable colour
			// and one 30 minutes away gives the info colour.
			int minutes = (int) TimeUtils.minutesUntil(this.startDate);
			int grayedMinutes = context.getResources().getInteger(IntegerResources.default_disruption_grayed_out_minutes);
			
			if (minutes > grayedMinutes) {
				ret = context.getResources().getColor(ColorResources.disruption__traffic_unavailable);
			} else {
				ret = context.getResources().getColor(ColorResources.disruption__traffic_info);
			}
		}
		return ret;
	}

	public int getPictoResId() {
		DisruptionType type = getType();
		return type.getPictoResId();
	}

	@Override
	public String toString() {
		// Omits priority and bounds; type shows only if getType has already cached it.
		return "oDisruptionEvent [id=" + id + ", idRecord=" + idRecord
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", comments=" + comments + ", endDate=" + endDate
				+ ", startDate=" + startDate + ", _type=" + type
				+ ", disruptionEventTypeId=" + disruptionEventTypeId
				+ ", valueSituationAttribut=" + valueSituationAttribut + "]";
	}

}
