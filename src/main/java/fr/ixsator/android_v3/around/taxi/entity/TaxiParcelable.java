/*
 * Carries one taxi entry between Android components by writing its public fields into a Parcel and
 * reading them back. TaxiParcelableCreator rebuilds instances through the Parcel constructor when
 * the framework unparcels them.
 */
package fr.ixsator.android_v3.around.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TaxiParcelable implements Parcelable {

	public String name;
	public double latitude;
	public double longitude;
	public double distance;
	public float rating;
	public ArrayList<String> stopNames;
	public String departureName;
	public String arrivalName;
	public String details;
	public String comment;
	public String url;
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later value into the wrong field.
	 */
	public TaxiParcelable(Parcel in){
		this.name = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.distance = in.readDouble();
		this.rating = in.readFloat();
		this.stopNames = in.readArrayList(String.class.getClassLoader());
		this.departureName = in.readString();
		this.arrivalName = in.readString();
		this.details = in.readString();
		this.comment = in.readString();
		this.url = in.readString();
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.name);
		out.writeDouble(this.latitude);
		out.writeDouble(this.longitude);
		out.writeDouble(this.distance);
		out.writeFloat(this.rating);
		out.writeList(this.stopNames);
		out.writeString(this.departureName);
		out.writeString(this.arrivalName);
		out.writeString(this.details);
		out.writeString(this.comment);
		out.writeString(this.url);		
	}
	
	/**
	 * The framework looks up this static CREATOR field by name to rebuild single instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<TaxiParcelable> CREATOR = new TaxiParcelableCreator();
	

}
