/*
 * Describes a disruption category. DisruptionEvent reads its qualification, level 2 flag and
 * pictogram resource id. Within this class, id, attributeType, isPreTrip and situation are read
 * only by toString.
 */
package fr.ixsator.android_v3.model;

import java.io.Serializable;

public class DisruptionType implements Serializable {
	private int id;
	private String attributeType;
	/**
	 * Defaults to "", so getQualification returns a string until setQualification is given null.
	 */
	private String qualification = "";
	private boolean isPreTrip;
	private boolean isLevel1;
	private boolean isLevel2;
	private int pictoResId;
	private String situation;

	public String getQualification() {
		return qualification;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public void setPreTrip(boolean isPreTrip) {
		this.isPreTrip = isPreTrip;
	}

	public void setPictoResId(int pictoResId) {
		this.pictoResId = pictoResId;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public void setLevel1(boolean isLevel1) {
		this.isLevel1 = isLevel1;
	}

	public boolean isLevel1() {
		return isLevel1;
	}

	public boolean isLevel2() {
		return isLevel2;
	}

	public int getPictoResId() {
		return pictoResId;
	}

	public void setLevel2(boolean isLevel2) {
		this.isLevel2 = isLevel2;
	}
	
	@Override
	public String toString() {
		// Builds one line per field, each indented by ten spaces, with no newline after the last
		// one.
		String ret = "";
		ret += "          id:"+id+"\n";
		ret += "          attributType:"+attributeType+"\n";
		ret += "          qualification:"+qualification+"\n";
		ret += "          isPreTrip:"+isPreTrip+"\n";
		ret += "          isLevel1:"+isLevel1+"\n";
		ret += "          isLevel2:"+isLevel2+"\n";
		ret += "          pictoResId:"+pictoResId+"\n";
		ret += "          situation:"+situation;
		
		return ret;
	}
}
