/*
 * Rebuilds TaxiParcelable objects for the framework: createFromParcel goes through readTaxi to the
 * Parcel constructor, and newArray goes through newTaxiArray to make typed arrays.
 */
package fr.ixsator.android_v3.around.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

class TaxiParcelableCreator implements Parcelable.Creator<TaxiParcelable>{
	@Override
	public TaxiParcelable createFromParcel(Parcel in) {
		return readTaxi(in);
	}

	@Override
	public TaxiParcelable[] newArray(int size) {
		return newTaxiArray(size);
	} 
	
	public TaxiParcelable readTaxi(Parcel in){
			
		return new TaxiParcelable(in);
	}

	public TaxiParcelable[] newTaxiArray(int size){
		return new TaxiParcelable[size];
	}
}
