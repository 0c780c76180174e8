/*
 * Posted by notifyCurrentPage to run on the UI thread; it refreshes tracking on the current page
 * and does nothing if the adapter or that page is missing.
 */
package fr.ixsator.android_v3.journey;

class UpdateRunnable implements Runnable {
    final JourneyDetailedV2Activity activity;

    UpdateRunnable(JourneyDetailedV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.pagerAdapter != null && this.activity.pagerAdapter.getCurrentJourney() != null) {
            this.activity.pagerAdapter.getCurrentJourney().refreshTracking();
        }

    }
}
