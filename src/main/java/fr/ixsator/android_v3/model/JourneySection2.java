/*
 * Plain fields for the profile and the search, with two conversions. Commitment type ids move
 * between a list and a semicolon-separated string through addCommitmentTypes and
 * commitmentTypesToString. getDepartureTime and getArrivalTime each read their pattern from
 * AppRegistry.main.context on every call, so the registry must be ready before either runs. Any
 * parse failure in them gives null.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The user profile (the User row), which also carries the current journey search. Times are kept
 * as text and parsed on demand with the time_format_dialog pattern.
 */
public class JourneySection2 {
	
	/**
	 * Starts at -1 rather than 0 until a street is set.
	 */
	private int streetId = -1;
	private String mail;
	private String password;
	private String carpoolingPartnerId;
	private int frequency;
	private int distance;
	/**
	 * Starts empty rather than null, so addCommitmentTypes can append at once.
	 */
	private ArrayList<Integer> commitmentTypes = new ArrayList<Integer>();
	private String departureTimeText;
	/**
	 * Starts as "", which SimpleDateFormat cannot parse, so getArrivalTime returns null until a
	 * time is set; departureTimeText starts as null instead.
	 */
	private String arrivalTimeText = "";
	private int direction;
	private int bikesAndMeType;
	private int waitTime;
	private int walkingAndMeType;
	private int carpoolingAndMeType;
	private int abnId;
	private int carsAndMeType;
	/**
	 * Like streetId, stays -1 until a number is set.
	 */
	private int streetNumber = -1;
	private long timeDelta;
	private Date lastTimeUse;
	private String phoneNumber;
	
	public void setStreetId(int streetId){
		this.streetId = streetId;
	}

	public int getStreetId() {
		return streetId;
	}
	
	//Methods
	public void addCommitmentTypes(String ids) {
		// Appends rather than replaces, so repeated calls can add duplicates. For example, "12;7;"
		// splits to ["12","7"] because split drops trailing empty strings, and the empty middle
		// piece of "3;;4" fails the length check. A non-numeric piece throws
		// NumberFormatException, and the ids before it stay added.
		String[] tmp = ids.split(";");
		if(tmp.length > 0){
			for(String s:tmp){
				if(s.length() > 0){
					this.commitmentTypes.add(Integer.parseInt(s));
				}
			}
		}
	}
	
	/**
	 * Inverse of addCommitmentTypes with a trailing separator, e.g. [12, 7] gives "12;7;". An empty
	 * list gives "".
	 */
	public String commitmentTypesToString(){
		// Builds the text by concatenation. A list holding null would print "null;", which
		// addCommitmentTypes cannot read back.
		String ret = "";
		for (Integer i : commitmentTypes){
			ret += i+";";
		}
		return ret;
	}

	//Getters and setters
	public void setStreetNumber(int streetNumber) {
		this.streetNumber = streetNumber;
	}

	public int getStreetNumber() {
		return streetNumber;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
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

	public void setBikesAndMeType(int bikesAndMeType) {
		this.bikesAndMeType = bikesAndMeType;
	}

	public int getBikesAndMeType() {
		return bikesAndMeType;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setCarpoolingPartnerId(String carpoolingPartnerId) {
		this.carpoolingPartnerId = carpoolingPartnerId;
	}

	public String getCarpoolingPartnerId() {
		return carpoolingPartnerId;
	}

	public void setDepartureTimeText(String departureTimeText) {
		this.departureTimeText = departureTimeText;
	}

	public String getDepartureTimeText() {
		return departureTimeText;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail() {
		return mail;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setCarpoolingAndMeType(int carpoolingAndMeType) {
		this.carpoolingAndMeType = carpoolingAndMeType;
	}

	public int getCarpoolingAndMeType() {
		return carpoolingAndMeType;
	}

	/**
	 * Stores the given list itself, and getCommitmentTypes returns it, so changes made by the caller
	 * show up in this profile.
	 */
	public void setCommitmentTypes(ArrayList<Integer> commitmentTypes) {
		this.commitmentTypes = commitmentTypes;
	}

	public ArrayList<Integer> getCommitmentTypes() {
		return commitmentTypes;
	}

	public void setCarsAndMeType(int carsAndMeType) {
		this.carsAndMeType = carsAndMeType;
	}

	public int getCarsAndMeType() {
		return carsAndMeType;
	}

	public void setArrivalTimeText(String arrivalTimeText) {
		this.arrivalTimeText = arrivalTimeText;
	}

	public String getArrivalTimeText() {
		return arrivalTimeText;
	}

	public Date getArrivalTime() {
		Date ret = null;
		// Each call builds a fresh format, so no format state is shared between calls or threads.
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.time_format_dialog));
		try {
			ret = sdf.parse(arrivalTimeText);
		} catch (ParseException e) {}
		return ret;
	}

	public Date getDepartureTime() {
		Date ret = null;
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.time_format_dialog));
		try {
			// A null departure text returns null without parsing.
			if (departureTimeText != null) {
				ret = sdf.parse(departureTimeText);
			}
		} catch (ParseException e) {}
		return ret;
	}

	public void setAbnId(int abnId) {
		this.abnId = abnId;
	}

	public int getAbnId() {
		return abnId;
	}

	public void setWalkingAndMeType(int walkingAndMeType) {
		this.walkingAndMeType = walkingAndMeType;
	}

	public int getWalkingAndMeType() {
		return walkingAndMeType;
	}

	public void setTimeDelta(long timeDelta) {
		this.timeDelta = timeDelta;
	}

	public long getTimeDelta() {
		return timeDelta;
	}

	public void setLastTimeUse(Date lastTimeUse) {
		this.lastTimeUse = lastTimeUse;
	}

	public Date getLastTimeUse() {
		return lastTimeUse;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
