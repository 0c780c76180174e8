/*
 * Handles a tap on a synthesis result: it plays the click animation on the tapped row, skipped
 * when the row view is null, and opens the details of the offer at that position.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import fr.ixsator.android_v3.AnimationIds;
import fr.ixsator.android_v3.model.Offer;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final JourneySynthesisFragment fragment;

    ItemClickListener2(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null)
            view.startAnimation(AnimationUtils.loadAnimation(fragment.resultsList.getContext(), AnimationIds.button_clicked));
        // The adapter's items must be Offer objects or the cast throws ClassCastException.
        fragment.openJourneyDetails((Offer) fragment.resultsList.getAdapter().getItem(position));
    }
}
