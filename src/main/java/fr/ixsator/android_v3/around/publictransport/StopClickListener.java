/*
 * Shows the from/to popup menu for a stop row: when the row's button is clicked, it anchors the
 * menu on the clicked view for the row position captured at construction.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.view.View;
import android.widget.ArrayAdapter;

import fr.ixsator.android_v3.tool.TransportTools;

public class StopClickListener implements View.OnClickListener {

final ArrayAdapter<?> adapter;
private final int position;

public StopClickListener (ArrayAdapter<?> adapter, int position) {
this.adapter=adapter;

this.position=position;

}

@Override
public void onClick(View v) {
		TransportTools.showFromToPopupMenu(v,position);
}}
