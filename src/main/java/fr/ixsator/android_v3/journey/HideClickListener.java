/*
 * Hides the more-solutions button, switches on auto-scroll so StepLoadTask keeps requesting past
 * the retry limit, and retries the request with index -1.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final JourneySynthesisFragment fragment;

    HideClickListener(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.moreSolutionsButton.setVisibility(View.GONE);
        fragment.autoScroll = true;
        fragment.retryRequest(-1);
    }
}
