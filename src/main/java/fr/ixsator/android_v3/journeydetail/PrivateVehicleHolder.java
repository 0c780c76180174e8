/*
 * Holds the views of a car or bike leg row: the time field, the layout for mode information and
 * the layout for place text.
 */
package fr.ixsator.android_v3.journeydetail;

import android.view.View;
import android.widget.LinearLayout;

import fr.ixsator.android_v3.IdResources;

class PrivateVehicleHolder extends ViewHolder
{
	public PrivateVehicleHolder(JourneyDetailAdapter adapter, View v)
	{
		super(v, IdResources.journeymap_display_pv_tv_time);
		this.adapter = adapter;
		modeInfoLayout = (LinearLayout)v.findViewById(IdResources.journeymap_display_pv_ll_modeinfo);
		infoLayout = (LinearLayout)v.findViewById(IdResources.journeymap_display_pv_ll_info);
	}
	
	final JourneyDetailAdapter adapter;
	public LinearLayout modeInfoLayout;
	public LinearLayout infoLayout;
	
	/**
	 * Keeps only the first child of infoLayout, so 4 children become 1; the layout must hold at
	 * least one child.
	 */
	public void clearInfoViews()
	{
		infoLayout.removeViews(1, infoLayout.getChildCount() - 1);
	}
}
