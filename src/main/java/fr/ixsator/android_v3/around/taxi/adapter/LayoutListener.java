/*
 * Once a list row is laid out, stores its height on the adapter, resizes the panel to the
 * adapter's computed list height, then detaches so it fires only once.
 */
package fr.ixsator.android_v3.around.taxi.adapter;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TaxiListAdapter adapter;
	private final View itemView;
	
	LayoutListener(TaxiListAdapter adapter, View itemView){
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		//Store row height.
		adapter.rowHeight = itemView.getHeight();
		// Trigger callback to adjust size.
		adapter.panelController.setPanelHeight(adapter.computeListHeight()); 
		ViewTreeObserver obs = itemView.getViewTreeObserver();
		// removeOnGlobalLayoutListener exists only from API 16; older versions need the deprecated
		// name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			obs.removeOnGlobalLayoutListener(this);
		} else {
			obs.removeGlobalOnLayoutListener(this);
		}
	}
}
