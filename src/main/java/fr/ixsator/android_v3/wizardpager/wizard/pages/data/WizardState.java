package fr.ixsator.android_v3.wizardpager.wizard.pages.data;

import java.util.ArrayList;

/**
 * Holds the wizard's answers until BookingSaver copies them into a journey section.
 */
public class WizardState {

	private String title = "";
	
	private int streetId = 0;
	/**
	 * setStreet overwrites this with the street's own number, which is 0 when the street has none.
	 */
	private int streetNumber = 1;
	
	private ArrayList<Integer> stopIds = new ArrayList<Integer>();
	
	private int sequence = 0;
	private int capacity = 0;
	private int durationSeconds = 0;
	private int passengerCount = 0;
	private String departureStop = "";
	/**
	 * The carpooling uuid, "" until a phone id is known. departureStop has no getter and is not
	 * copied by BookingSaver.
	 */
	private String arrivalStop = "";
	private int waitTime = 0;
	private int changeCount = 0;
	private String note = "";

	public WizardState()
	{
	}
	
	public int getStreetId() 
	{
		return streetId;
	}

	public void setStreetId(int streetId) {
		this.streetId = streetId;
	}
	
	public void setStreet(StreetItem street) {
		// Both fields are replaced together from the chosen street.
		this.streetId = street.getId();
		this.streetNumber = street.getNumber();
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setStopIds(ArrayList<Integer> stopIds) {
		// Keeps the caller's list itself, so the caller's later changes show up here.
		this.stopIds = stopIds;
	}
	
	public int getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(int streetNumber) {
		this.streetNumber = streetNumber;
	}	
	
	public void setDepartureStop(String departureStop) {
		this.departureStop = departureStop;
	}
	
	public ArrayList<Integer> getStopIds() {
		return stopIds;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	public int getSequence() {
		return sequence;
	}
	
	public void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
	}
	
	public void setArrivalStop(String arrivalStop) {
		this.arrivalStop = arrivalStop;
	}
	
	public int getCapacity() 
	{
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	public int getDurationSeconds() 
	{
		return durationSeconds;
	}
	
	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}
	
	public int getPassengerCount() {
		return passengerCount;
	}
	
	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
	
	public String getNote() {
		return this.note;
	}

	
	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}
	
	public int getWaitTime() {
		return this.waitTime;
	}
	
	public int getChangeCount() {
		return this.changeCount;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getArrivalStop()
	{
		return arrivalStop;
	}
	
	
}
