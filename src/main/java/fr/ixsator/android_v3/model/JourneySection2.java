package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One section of a journey. Times are kept as text and parsed on demand with the
 * time_format_dialog pattern.
 */
public class JourneySection2 {
	
	/**
	 * Starts at -1 rather than 0 until a line is set.
	 */
	private int lineId = -1;
	private String title;
	private String departureStop;
	private String arrivalStop;
	private int frequency;
	private int distance;
	private ArrayList<Integer> stopIds = new ArrayList<Integer>();
	private String departureTimeText;
	/**
	 * Starts empty, which getArrivalTime parses to null. departureTimeText has no such default and
	 * starts null.
	 */
	private String arrivalTimeText = "";
	private int walkTime;
	private int durationSeconds;
	private int waitTime;
	private int passengerCount;
	private int capacity;
	private int changeCount;
	private int sequence;
	private int stopId = -1;
	private long timestamp;
	private Date validDate;
	private String note;
	
	public void setLineId(int lineId){
		this.lineId = lineId;
	}

	public int getLineId() {
		return lineId;
	}
	
	//Methods
	public void addStopIds(String ids) {
		String[] tmp = ids.split(";");
		// ";" splits to an empty array, so nothing is added.
		if(tmp.length > 0){
			for(String s:tmp){
				if(s.length() > 0){
					this.stopIds.add(Integer.parseInt(s));
				}
			}
		}
	}
	
	/**
	 * Inverse of addStopIds with a trailing separator, e.g. [12, 7] gives "12;7;". An empty list
	 * gives "".
	 */
	public String stopIdsToString(){
		String ret = "";
		for (Integer i : stopIds){
			ret += i+";";
		}
		return ret;
	}

	//Getters and setters
	public void setStopId(int stopId) {
		this.stopId = stopId;
	}

	public int getStopId() {
		return stopId;
	}

	public void setWalkTime(int walkTime) {
		this.walkTime = walkTime;
	}

	public int getWalkTime() {
		return walkTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	public int getDurationSeconds() {
		return durationSeconds;
	}

	public void setDepartureStop(String departureStop) {
		this.departureStop = departureStop;
	}

	public String getDepartureStop() {
		return departureStop;
	}

	public void setArrivalStop(String arrivalStop) {
		this.arrivalStop = arrivalStop;
	}

	public String getArrivalStop() {
		return arrivalStop;
	}

	public void setDepartureTimeText(String departureTimeText) {
		this.departureTimeText = departureTimeText;
	}

	public String getDepartureTimeText() {
		return departureTimeText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getCapacity() {
		return capacity;
	}

	/**
	 * Stores the given list itself, and getStopIds returns it, so changes made by the caller show
	 * up in this section.
	 */
	public void setStopIds(ArrayList<Integer> stopIds) {
		this.stopIds = stopIds;
	}

	public ArrayList<Integer> getStopIds() {
		return stopIds;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	public void setArrivalTimeText(String arrivalTimeText) {
		this.arrivalTimeText = arrivalTimeText;
	}

	public String getArrivalTimeText() {
		return arrivalTimeText;
	}

	/**
	 * Builds a new formatter on each call, so no SimpleDateFormat instance is shared. Returns null
	 * when the text does not match the pattern.
	 */
	public Date getArrivalTime() {
		Date ret = null;
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.time_format_dialog));
		try {
			ret = sdf.parse(arrivalTimeText);
		} catch (ParseException e) {}
		return ret;
	}

	/**
	 * Same parsing as getArrivalTime, applied to departureTimeText.
	 */
	public Date getDepartureTime() {
		Date ret = null;
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.time_format_dialog));
		try {
			if (departureTimeText != null) {
				ret = sdf.parse(departureTimeText);
			}
		} catch (ParseException e) {}
		return ret;
	}

	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}

	public int getChangeCount() {
		return changeCount;
	}

	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}

	public int getPassengerCount() {
		return passengerCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	public Date getValidDate() {
		return validDate;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}
}
