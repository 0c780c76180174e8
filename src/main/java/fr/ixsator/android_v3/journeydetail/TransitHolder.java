/*
 * Holds the views of a transit row: the time field, the main text for the place label, and the
 * layout that receives the line badge or the section summary.
 */
package fr.ixsator.android_v3.journeydetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;

class TransitHolder extends ViewHolder
{
	public TransitHolder(JourneyDetailAdapter adapter, View v)
	{
		super(v, IdResources.journeymap_display_pt_tv_time);
		this.adapter = adapter;
		mainText = (TextView)v.findViewById(IdResources.journeymap_display_pt_tv_maintext);
		infosLayout = (LinearLayout)v.findViewById(IdResources.journeymap_display_pt_ll_infos);
	}
	
	final JourneyDetailAdapter adapter;
	public TextView mainText;
	public LinearLayout infosLayout;
}
