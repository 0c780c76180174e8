/*
 * Callbacks of the bike-path HTTP request, forwarded to the owning BikeMapFragment. Error and stop
 * first reset loading through the owner, then hide the progress indicator and, if a reload was
 * queued, start one load for the current camera and clear the flag. Success passes the bytes on
 * only while the owner has an activity.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.net.HttpAsync;

class BikeTrafficRequest extends HttpAsync {
    @Override
    public void onError() {
        owner.onTrafficError(tag, exception);
        if (owner.mActivity != null) {
            owner.mActivity.setProgressBarIndeterminateVisibility(false);
            // Clearing reloadPending after the reload keeps one queued change from triggering more
            // than one load.
            if (owner.reloadPending) {
                if (!owner.loading) {
                    LoggerFactory.createNullLogger().debug("LoadTraffic", "loadTraffic 2");
                    owner.loadTraffic(owner.mMap.getCameraPosition().zoom != owner.mPreviousZoomLevel);
                }
                owner.reloadPending = false;
            }
        }
    }

    @Override
    public void onStop() {
        owner.onTrafficStopped();
        if (owner.mActivity != null) {
            owner.mActivity.setProgressBarIndeterminateVisibility(false);
            if (owner.reloadPending) {
                if (!owner.loading) {
                    LoggerFactory.createNullLogger().debug("LoadTraffic", "loadTraffic 3");
                    owner.loadTraffic(owner.mMap.getCameraPosition().zoom != owner.mPreviousZoomLevel);
                }
                owner.reloadPending = false;
            }
        }
    }

    @Override
    public void onSuccess() {
        if (owner.mActivity != null) {
            owner.onTrafficResponse(tag, response, refresh);
            owner.mActivity.setProgressBarIndeterminateVisibility(false);
        }
    }

    final BikeMapFragment owner;
    /**
     * The forceReload value chosen in loadTraffic, returned to onTrafficResponse.
     */
    private final boolean refresh;

    BikeTrafficRequest(BikeMapFragment owner, boolean refresh) {
        super();
        this.owner = owner;
        this.refresh = refresh;
    }
}
