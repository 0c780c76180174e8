/*
 * Holds the views of a walk row: the time field, a main text for the walk or end message, and a
 * secondary text for the place.
 */
package fr.ixsator.android_v3.journeydetail;

import android.view.View;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;

class WalkHolder extends ViewHolder
{
	public WalkHolder(JourneyDetailAdapter adapter, View v)
	{
		super(v, IdResources.journeymap_display_walk_tv_time);
		this.adapter = adapter;
		mainText = (TextView)v.findViewById(IdResources.journeymap_display_walk_tv_maintext);
		secondaryText = (TextView)v.findViewById(IdResources.journeymap_display_walk_tv_secondarytext);
	}
	
	final JourneyDetailAdapter adapter;
	public TextView mainText;
	public TextView secondaryText;
}
