/*
 * Abstract list adapter over location-holding items. It keeps its own item list and overrides
 * `getCount` and `getItem`, so ArrayAdapter's internal storage goes unused. `getView` recycles or
 * inflates a row, then lets the subclass fill it together with the timetable data.
 */
package fr.ixsator.android_v3.around;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.model.LocationHolder;

import java.util.List;

public abstract class POIArrayAdapter extends ArrayAdapter<Object> {

	/**
	 * This field is static, so every adapter instance shares one timetable list. Constructing any
	 * adapter or calling the setter replaces the list for all of them.
	 */
	protected static List<TimetableGroup> listStopHourData;
	protected List<? extends LocationHolder> mItems;
	protected int mItemResourceId;

	public POIArrayAdapter(Context context, int resourceId, List<? extends LocationHolder> items, List<TimetableGroup> stopData) {
		// No list is passed to super, so ArrayAdapter's own storage stays empty and only `mItems`
		// drives the counts and items.
		super(context, resourceId);
		mItems = items;
		mItemResourceId = resourceId;
		listStopHourData = stopData;
	}

	/**
	 * Subclasses fill the given row for the position. `getView` ignores the returned view and
	 * returns the row it passed in.
	 */
	protected abstract View fillViewItemAtPosition(View view, int position, List<TimetableGroup> stopData);

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	public List<TimetableGroup> getListStopHourData() {
		return listStopHourData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as-is; otherwise one is inflated with no parent.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mItemResourceId, null);
		}
		fillViewItemAtPosition(v, position, listStopHourData);
		return v;
	}

	public void setItems(List<LocationHolder> items) {
		mItems = items;
	}

	public void setListStopHourData(List<TimetableGroup> listStopHourData) {
		// Assigns the shared static field, so the change is seen by every adapter, not only this
		// one.
		POIArrayAdapter.listStopHourData = listStopHourData;
	}
}
