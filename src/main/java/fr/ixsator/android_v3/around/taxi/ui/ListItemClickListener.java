/*
 * Handles a tap on a row of the taxi list. It reads the Taxi at that position from the list's
 * adapter and asks the around fragment to switch to it, with false as the flag.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.view.View;
import android.widget.AdapterView;

import fr.ixsator.android_v3.api.rest.model.Taxi;

class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final TaxiListFragment fragment;
	ListItemClickListener(TaxiListFragment fragment) { this.fragment = fragment; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The cast relies on the adapter holding Taxi items, as the adapter built in showTaxis
		// does.
		Taxi taxi = (Taxi)parent.getAdapter().getItem(position);
		fragment.listener.notifySwitch(taxi, false);
	}
}
