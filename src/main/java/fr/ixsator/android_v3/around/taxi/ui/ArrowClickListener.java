/*
 * Toggles the taxi sliding panel when its arrow is tapped. A collapsed panel expands, and a panel
 * in any other state collapses. When it collapses, a trip fragment shown in the panel slot is
 * scrolled back to its top.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import fr.ixsator.android_v3.IdResources;

class ArrowClickListener implements View.OnClickListener {
    final TaxiAroundFragment fragment;
    ArrowClickListener(TaxiAroundFragment fragment) {this.fragment = fragment; }
    @Override
    public void onClick(View view) {

        if (fragment.slidingPanel.getPanelState() == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED) {
            fragment.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            fragment.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);			

            // The panel slot holds either the taxi list or a trip fragment, so the type check
            // skips the scroll while the list is shown.
            Fragment f = fragment.getFragmentManager().findFragmentById(IdResources.taxi_current_or_taxi_list_fragment);
            if (f != null && f instanceof TaxiTripFragment) {
                TaxiTripFragment t = (TaxiTripFragment) f;
                t.scrollToTop();
            }
        }
    }
}
