/*
 * Caches a row's child views so recycled rows skip repeated view lookups.
 */
package fr.ixsator.android_v3.around.taxi.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {
	TextView vehicleName;
	ImageView logo;
	TextView operatorName;
	RatingBar rating;
	TextView distance;
}
