/*
 * Relays the outcome of a traffic request to JourneyMapActivity. An error or a stop hides the
 * progress spinner. Then, if a reload was queued while this request ran and no other traffic load
 * is running, the queued reload starts. A success hands the response and the fromCache flag to
 * onTrafficReceived. The UI steps run only while the activity's activity field is non-null.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.net.HttpAsync;

class MapDataTask extends HttpAsync {
    final JourneyMapActivity activity;
    private final boolean fromCache;

     MapDataTask(JourneyMapActivity activity, boolean fromCache) {
        this.activity = activity;
        this.fromCache = fromCache;
    }

    @Override
    public void onError() {
        this.activity.onTrafficError(this.tag, this.exception);
        if(this.activity.activity != null) {
            this.activity.activity.setProgressBarIndeterminateVisibility(false);
            if(this.activity.reloadPending) {
                if(!this.activity.trafficLoading) {
                    // true when the zoom differs from the last one seen.
                    this.activity.loadTraffic(this.activity.map.getCameraPosition().zoom != this.activity.targetZoom);
                }

                // The queued reload is cleared even when another load was running and none was
                // started.
                this.activity.reloadPending = false;
            }
        }

    }

    @Override
    public void onStop() {
        // Calls stopTrafficLoading first, which onError does not, before the same queued-reload
        // check.
        this.activity.stopTrafficLoading();
        if(this.activity.activity != null) {
            this.activity.activity.setProgressBarIndeterminateVisibility(false);
            if(this.activity.reloadPending) {
                if(!this.activity.trafficLoading) {
                    this.activity.loadTraffic(this.activity.map.getCameraPosition().zoom != this.activity.targetZoom);
                }

                this.activity.reloadPending = false;
            }
        }

    }

    @Override
    public void onSuccess() {
        // The response is handed over only while the activity field is set; otherwise it is
        // dropped.
        if(this.activity.activity != null) {
            this.activity.onTrafficReceived(this.tag, this.response, this.fromCache);
        }

        if(this.activity.activity != null) {
            this.activity.activity.setProgressBarIndeterminateVisibility(false);
        }

    }
}
