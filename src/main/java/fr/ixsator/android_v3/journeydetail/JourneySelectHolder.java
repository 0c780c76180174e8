/*
 * Caches one result row's icon, title and subtitle views for reuse.
 */
package fr.ixsator.android_v3.journeydetail;

import android.widget.ImageView;
import android.widget.TextView;

class JourneySelectHolder {
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
}
