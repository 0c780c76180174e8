/*
 * HTTP task whose callbacks report back to the owning fragment and hide the progress spinner. On
 * success the response goes to `trafficLoaded`. On error or stop, the fragment is notified. If a
 * reload was requested in the meantime, a new load starts unless one is already running, and the
 * request flag is cleared.
 */
package fr.ixsator.android_v3.around;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.net.HttpAsync;

class TrafficLoadTask extends HttpAsync {
	final AbstractAroundStationsFragment owner;
	/**
	 * Passed to `trafficLoaded` on success; restarts instead compare the current zoom with the
	 * previous one.
	 */
	private final boolean zoomChanged;

	TrafficLoadTask(AbstractAroundStationsFragment around, boolean zoomChanged) {
		this.owner = around;
		this.zoomChanged = zoomChanged;
	}

	@Override
	public void onError() {
		owner.trafficLoadingError(this.tag, this.exception);
		if (owner.mActivity != null) {
			owner.mActivity.setProgressBarIndeterminateVisibility(false);
			// Set when a reload was requested while this task was running.
			if (owner.interruptTrafficInProgess) {
				// The restart's zoom flag is true when the camera zoom differs from
				// `mPreviousZoomLevel`.
				if (!owner.loadTrafficInProgess) owner.loadTraffic(owner.mMap.getCameraPosition().zoom != owner.mPreviousZoomLevel);
				owner.interruptTrafficInProgess = false;
			}
		}
	}

	@Override
	public void onStop() {
		owner.trafficLoadingStop();
		if (owner.mActivity != null) {
			owner.mActivity.setProgressBarIndeterminateVisibility(false);
			if (owner.interruptTrafficInProgess) {
				if (!owner.loadTrafficInProgess) {
					LoggerFactory.createNullLogger().log("LoadTraffic", "loadTraffic 3");
					owner.loadTraffic(owner.mMap.getCameraPosition().zoom != owner.mPreviousZoomLevel);
				}
				owner.interruptTrafficInProgess = false;
			}
		}
	}

	@Override
	public void onSuccess() {
		// Without an activity the response is dropped and `trafficLoaded` is never called, whereas
		// the error path reports to the fragment even without one.
		if (owner.mActivity != null) {
			owner.trafficLoaded(this.tag, this.response, zoomChanged);
			owner.mActivity.setProgressBarIndeterminateVisibility(false);
		}
	}
}
