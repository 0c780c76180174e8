/*
 * Renews the fragment's journey request, then has the host select the step given by the request's
 * id as it stands after renewal.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final JourneySynthesisFragment fragment;

    RefreshClickListener(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.renewRequest();
        fragment.host.selectStep(fragment.journeyRequest.getId());
    }
}
