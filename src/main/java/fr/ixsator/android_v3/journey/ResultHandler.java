/*
 * Handles each journey-load reply for the synthesis fragment. Replies whose request id in arg1 has
 * been flushed are ignored. A null selectedJourney leads straight to a retry of that request. A
 * loaded journey is added first, then the request is either retried or removed from the tracker.
 */
package fr.ixsator.android_v3.journey;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final JourneySynthesisFragment owner;

    ResultHandler(JourneySynthesisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message albums) {
        try {
            super.handleMessage(albums);
            if (this.owner.requestTracker.isFlushed(albums.arg1)) {
                return;
            }
            if (albums.what != 2) {
                int what = albums.what;
            }
            if (this.owner.selectedJourney == null) {    //nouveau
                this.owner.solutionIndex++;
                this.owner.retryRequest(albums.arg1);
            } else {
                long id2 = this.owner.addJourney(this.owner.selectedJourney);
                this.owner.solutionIndex++;
                this.owner.requestCount++;

                // An id below 0 from addJourney removes the request instead of retrying it.
                if (!(id2 > -1)) {
                    this.owner.requestTracker.remove(albums.arg1);
                } else {
                    this.owner.retryRequest(albums.arg1);
                }
            }
            this.owner.activity.invalidateOptionsMenu();
        } catch (RuntimeException e) {
            // On a runtime failure the request is removed from the tracker before the exception is
            // rethrown.
            this.owner.requestTracker.remove(albums.arg1);
            throw e;
        }
    }
}
