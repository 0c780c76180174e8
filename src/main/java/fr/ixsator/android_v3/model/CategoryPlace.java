/*
 * Holds a place id and its category code, and turns that code into a drawable id by comparing it
 * with integer resources read at call time.
 */
package fr.ixsator.android_v3.model;

import android.content.res.Resources;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.app.AppRegistry;

/**
 * A CategoryPlace row: the place id and its category code (integers category_place_*).
 */
public class CategoryPlace {

	private int id;
	private int type;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * The poi drawable of the category.
	 */
	public int getIconId() {
		// Resources come from the context in AppRegistry.main, so that registry must be set up
		// before any icon is asked for.
		Resources res = AppRegistry.main.context.getResources();
		if (type == res.getInteger(IntegerResources.category_place_bikestation)) {
			return DrawableResources.poi_bike_station;
		} else if (type == res.getInteger(IntegerResources.category_place_bikepark)) {
			return DrawableResources.poi_bike_park;
		} else if (type == res.getInteger(IntegerResources.category_place_parkandride)) {
			return DrawableResources.poi_park_and_ride;
		}
		// A code matching none of the three resources, such as an unset type, falls back to the
		// generic place icon.
		return DrawableResources.poi_place;
	}
}
