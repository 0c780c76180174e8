package fr.ixsator.android_v3.around.publictransport;

import android.view.View;

import fr.ixsator.android_v3.tool.TransportTools;

/**
 * Opens the from/to popup menu for the row position captured at creation.
 */
class StopClickListener implements View.OnClickListener {

final StopHourAdapter adapter;
private final int position;

StopClickListener (StopHourAdapter adapter, int position) {
this.adapter=adapter;

this.position=position;

}

@Override
public void onClick(View v) {
		TransportTools.showFromToPopupMenu(v,position);
}}
