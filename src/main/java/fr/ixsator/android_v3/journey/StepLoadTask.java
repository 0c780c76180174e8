/*
 * Issues or stops journey requests for one step index. While solutions remain, it requests the
 * current one, unless the retry limit is reached without auto-scroll, in which case it drops the
 * step's tracker entry. At exactly the limit it also shows the more-solutions button and hides
 * loading. With no solutions left it hides loading and shows the no-solution view when the request
 * count is zero or less.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;

class StepLoadTask implements Runnable {
    final JourneySynthesisFragment fragment;

    private final int stepIndex;

    StepLoadTask(JourneySynthesisFragment fragment, int stepIndex) {
        this.fragment = fragment;
        this.stepIndex = stepIndex;
    }

    @Override
    public void run() {
        if (fragment.solutionIndex < fragment.host.getPairs().size()) {
            if (fragment.requestCount >= fragment.searchRetries && !fragment.autoScroll)
                fragment.requestTracker.remove(stepIndex);
            else
                fragment.requestJourneys(fragment.departureDate, fragment.host.getPairs().get(fragment.solutionIndex).first, stepIndex);
            if (!fragment.autoScroll && fragment.requestCount == fragment.searchRetries) {
                fragment.moreSolutionsButton.setVisibility(View.VISIBLE);
                fragment.host.hideLoading();
            }
        } else  {
            fragment.host.hideLoading();
            if (fragment.requestCount <= 0)
                fragment.showNoSolution(false);
        }
    }
}
