/*
 * Serializable record with an id, code, name, description and an int active flag.
 * BikeStation.getDisplayName appends its name as the city suffix.
 */
package fr.ixsator.android_v3.model;

import java.io.Serializable;

public class StationDetail implements Serializable {

	private int id;
	private String code;
	private String name;
	private int activeFlag;
	private String description;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Writes the same int as setActiveFlag, 1 for true and 0 for false, so whichever call comes
	 * last wins.
	 */
	public void setActive(boolean active) {
		activeFlag = active ? 1 : 0;
	}

	public void setActiveFlag(int activeFlag) {
		this.activeFlag = activeFlag;
	}

	public void setCode(String name) {
		this.code = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
