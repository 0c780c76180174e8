/*
 * Caches one row's views so getView can skip findViewById on recycled rows.
 */
package fr.ixsator.android_v3.journeydetail;

import android.widget.LinearLayout;
import android.widget.TextView;

class HourLineStopsHolder {
	public TextView titleView;
	public TextView cityView;
	public TextView hourView;
	public TextView delayView;
	public LinearLayout layout;
}
