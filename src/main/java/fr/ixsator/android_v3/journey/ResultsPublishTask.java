/*
 * Replaces the adapter contents with one search's results. It hides the indeterminate progress
 * indicator, clears the adapter, applies the current showDetails flag, then adds the new list.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.ArrayList;

class ResultsPublishTask implements Runnable {
    final JourneySelectActivity activity;

    final private ArrayList results;

    ResultsPublishTask(JourneySelectActivity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void run() {
        this.activity.setProgressBarIndeterminateVisibility(false);
        this.activity.searchAdapter.clear();

        this.activity.searchAdapter.setDetailed(this.activity.showDetails);
        this.activity.searchAdapter.addAll(this.results);
        LoggerFactory.createNullLogger().log("JS__ onResultAvailable : "+this.results.size()+"boolean "+this.activity.showDetails);
    }
}
