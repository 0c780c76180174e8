/*
 * Caches a timetable row's child views so recycled rows skip findViewById lookups.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder 
{
	 public LinearLayout layout;
	 public TextView text;
	 public TextView hour;
	 public LinearLayout linesWrap;
}
