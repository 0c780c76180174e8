/*
 * Runs on the UI thread for RefreshTimerTask. It updates the owning fragment's compactMode from
 * TransportTools.isGpsLost, then sets the steps adapter to show details only when not compact and
 * redraws the list.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.journeydetail.JourneyDetailedAdapter;
import fr.ixsator.android_v3.tool.TransportTools;

class RefreshRunnable implements Runnable {
    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The list's adapter must be a JourneyDetailedAdapter, or the cast fails.
        JourneyDetailedAdapter adapter = (JourneyDetailedAdapter)this.task.owner.stepsList.getAdapter();
        this.task.owner.compactMode = TransportTools.isGpsLost(this.task.owner.activity, this.task.owner.compactMode);
        boolean showDetails = !this.task.owner.compactMode;
        adapter.setFlag(showDetails);
        adapter.notifyDataSetChanged();
    }
}
