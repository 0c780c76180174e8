/*
 * Base for the row holders: looks up the time text view by the id each subclass passes.
 */
package fr.ixsator.android_v3.journeydetail;

import android.view.View;
import android.widget.TextView;

abstract class ViewHolder
{
	public TextView timeView;
	
	public ViewHolder(View v, int timeResId)
	{
		timeView = (TextView)v.findViewById(timeResId);
	}
}
