/*
 * Holds the views of an arrival row: the time field, which the base class finds, and the text view
 * that gets the arrival place name and city.
 */
package fr.ixsator.android_v3.journeydetail;

import android.view.View;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;

class ArrivalHolder extends ViewHolder
{
	public ArrivalHolder(JourneyDetailAdapter adapter, View v)
	{
		super(v, IdResources.journeymap_diplay_arrival_tv_time);
		this.adapter = adapter;
		arrivalView = (TextView)v.findViewById(IdResources.journeymap_diplay_arrival_tv_arrival);
	}
	
	final JourneyDetailAdapter adapter;
	public TextView arrivalView;
}
