/*
 * Mutable holder of the answers gathered across the wizard steps, with plain getters and setters
 * and defaults of 0, empty strings and an empty list. Screens fill it as the user goes;
 * AddressClickListener, for instance, uses setStreet. BookingSaver reads a state's values and
 * copies them into the current journey section before writing that section to the database.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages.data;

import java.util.ArrayList;

public class WizardState {

	private String mail = "";
	
	private int streetId = 0;
	/**
	 * Defaults to 1, not 0. setStreet overwrites it with the street's number, which is 0 when the
	 * street has none.
	 */
	private int streetNumber = 1;
	
	/**
	 * setCommitmentTypes keeps the list it is given and the getter returns that same list, so
	 * callers share it. BookingSaver skips the list when it is empty.
	 */
	private ArrayList<Integer> commitmentTypes = new ArrayList<Integer>();
	
	private int carsAndMeType = 0;
	private int carpoolingAndMeType = 0;
	private int bikesAndMeType = 0;
	private int walkingAndMeType = 0;
	private String password = "";
	/**
	 * The carpooling uuid, "" until a phone id is known. The password has no getter and is not
	 * copied by BookingSaver.
	 */
	private String carpoolingPartnerId = "";
	private int waitTime = 0;
	private int abnId = 0;
	private String phoneNumber = "";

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
		// Takes the id and the number from the same street item, so the two stay consistent.
		this.streetId = street.getId();
		this.streetNumber = street.getNumber();
	}
	
	public void setMail(String mail) {
		this.mail = mail;
	}
	
	public void setCommitmentTypes(ArrayList<Integer> commitmentTypes) {
		this.commitmentTypes = commitmentTypes;
	}
	
	public int getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(int streetNumber) {
		this.streetNumber = streetNumber;
	}	
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public ArrayList<Integer> getCommitmentTypes() {
		return commitmentTypes;
	}
	
	public void setCarsAndMeType(int carsAndMeType) {
		this.carsAndMeType = carsAndMeType;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public int getCarsAndMeType() {
		return carsAndMeType;
	}
	
	public void setBikesAndMeType(int bikesAndMeType) {
		this.bikesAndMeType = bikesAndMeType;
	}
	
	public void setCarpoolingPartnerId(String carpoolingPartnerId) {
		this.carpoolingPartnerId = carpoolingPartnerId;
	}
	
	public int getCarpoolingAndMeType() 
	{
		return carpoolingAndMeType;
	}

	public void setCarpoolingAndMeType(int carpoolingAndMeType) {
		this.carpoolingAndMeType = carpoolingAndMeType;
	}
	
	public int getBikesAndMeType() 
	{
		return bikesAndMeType;
	}
	
	public void setWalkingAndMeType(int walkingAndMeType) {
		this.walkingAndMeType = walkingAndMeType;
	}
	
	public int getWalkingAndMeType() {
		return walkingAndMeType;
	}
	
	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
	
	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	
	public void setAbnId(int abnId) {
		this.abnId = abnId;
	}
	
	public int getWaitTime() {
		return this.waitTime;
	}
	
	public int getAbnId() {
		return this.abnId;
	}
	
	public String getMail()
	{
		return mail;
	}
	
	public String getCarpoolingPartnerId()
	{
		return carpoolingPartnerId;
	}
	
	
}
