/*
 * Runnable that reloads the synthesis fragment only when its solution index is above zero; at zero
 * or below it does nothing.
 */
package fr.ixsator.android_v3.journey;

class DelayedRefreshTask implements Runnable {
    final JourneySynthesisFragment fragment;

    DelayedRefreshTask(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.solutionIndex > 0) {
            fragment.reload();
        }
    }
}
