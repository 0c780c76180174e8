/*
 * Opens the journey map screen when a row of the detailed journey list is tapped, animating the
 * tapped row first. The extras depend on whether the database holds a tracked journey with a
 * tracking offer. If it does, the map gets that offer's id with request code 20; otherwise it gets
 * the selected journey's id and the tapped section's position.
 */
package fr.ixsator.android_v3.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import fr.ixsator.android_v3.AnimationIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

class JourneySectionClickListener implements android.widget.AdapterView.OnItemClickListener {
	final JourneyDetailedFragment journey;

	JourneySectionClickListener(JourneyDetailedFragment journeyDetailedFragment) {
		this.journey = journeyDetailedFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		JourneySection section = (JourneySection) adapter.getItemAtPosition(position);
		// Rows with a negative position are ignored and open nothing.
		if (section.position >= 0) {
			if (journey.getItemView(position, journey.stepsList) != null) {
				 journey.getItemView(position, journey.stepsList).startAnimation(AnimationUtils.loadAnimation(journey.context, AnimationIds.button_clicked));
			}
			Intent in = TransportTools.buildComponentIntent(journey.context, JourneyMapActivity.class);
			Journey2 trackedJourney = journey.journeyDb.getTrackedJourney();
			Offer offer = null;
			if (trackedJourney != null)
				offer = trackedJourney.getTrackingJourney();
			final Bundle bund = new Bundle();
			if (offer != null) {
				// The two branches put the journey id under different keys: journeydetailed_id
				// here, journey_detailed_id below.
				bund.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 20);
				bund.putInt("journeydetailed_id", offer.getId());
			} else {
				bund.putInt("journey_detailed_id", journey.selectedJourney.getId());
				bund.putInt("journey_section_number", section.position);
			}
			in.putExtras(bund);
			AppRegistry.putCached("new_intent",null);
			journey.startActivityForResult(in, 0);
			ActivityTransitions.applySlideLeft(journey.activity);
		}
	}
}
