/*
 * Caches the subviews of one timetable row so getView can refill a recycled row; type records the
 * layout it was built for, with Stop rows filling titleView and menuButton and Line rows the rest.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
	public ItemType type;
	public LinearLayout stopSeparatorLayout;
	public LinearLayout lineIconLayout;
	public LinearLayout nameAndNextLayout;
	public TextView nameView;
	public ImageView iconView;
	public TextView lineNumberView;
	public TextView nextView;
	public TextView titleView;
	public ImageButton menuButton;
}
