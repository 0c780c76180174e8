package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.net.HttpAsync;

/**
 * Map data request. fromCache is passed through to handleResponse.
 */
class MapDataTask extends HttpAsync {
    final JourneyMapActivity activity;
    private final boolean fromCache;

     MapDataTask(JourneyMapActivity activity, boolean fromCache) {
        this.activity = activity;
        this.fromCache = fromCache;
    }

    /**
     * Error and stop end the same way: the indicator is hidden and any pending refresh is run
     * once.
     */
    @Override
    public void onError() {
        this.activity.handleRequestError(this.tag, this.exception);
        if(this.activity.currentActivity != null) {
            this.activity.currentActivity.setProgressBarIndeterminateVisibility(false);
            if(this.activity.refreshPending) {
                if(!this.activity.refreshSuppressed && this.activity.isActive) {
                    // true when the state's current journey differs from the one on screen.
                    this.activity.refreshJourney(this.activity.journeyState.getCurrent().journeyId != this.activity.displayedJourneyId);
                }

                // Cleared even when the refresh was suppressed or the screen inactive, so a
                // deferred refresh is dropped rather than kept. With no current activity the flag
                // stays set.
                this.activity.refreshPending = false;
            }
        }

    }

    @Override
    public void onStop() {
        this.activity.onRequestStopped();
        if(this.activity.currentActivity != null) {
            this.activity.currentActivity.setProgressBarIndeterminateVisibility(false);
            if(this.activity.refreshPending) {
                if(!this.activity.refreshSuppressed && this.activity.isActive) {
                    this.activity.refreshJourney(this.activity.journeyState.getCurrent().journeyId != this.activity.displayedJourneyId);
                }

                this.activity.refreshPending = false;
            }
        }

    }

    @Override
    public void onSuccess() {
        // The response is used only while the screen is active, but the indicator is hidden in
        // either case.
        if(this.activity.isActive) {
            this.activity.handleResponse(this.tag, this.response, this.fromCache);
        }

        if(this.activity.currentActivity != null) {
            this.activity.currentActivity.setProgressBarIndeterminateVisibility(false);
        }

    }
}
