/*
 * Maps taps on the section list to the host: row 0 triggers onStartSelected and row 2 triggers
 * onEndSelected, each after playing the click animation on that row's view; other rows are
 * ignored.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import fr.ixsator.android_v3.AnimationIds;

class SectionItemClickListener implements AdapterView.OnItemClickListener {
	final JourneySectionFragment owner;

	SectionItemClickListener(JourneySectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if (position == 0) {
			if (owner.getItemView(position, owner.getListView()) != null) {
				owner.getItemView(position, owner.getListView()).startAnimation(
						AnimationUtils.loadAnimation(owner.context,
								AnimationIds.button_clicked));
			}

			// The listener is notified even when no view was found to animate.
			owner.listener.onStartSelected();
		} else if (position == 2) {
			if (owner.getItemView(position, owner.getListView()) != null) {
				owner.getItemView(position, owner.getListView()).startAnimation(
						AnimationUtils.loadAnimation(owner.context,
								AnimationIds.button_clicked));
			}
			owner.listener.onEndSelected();
		} 
	}
}
