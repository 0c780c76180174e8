package fr.ixsator.android_v3.around.publictransport;

import java.util.List;

// listener that ignores the results
class EmptyStopListListener implements StopListListener {
	/**
	 * Results delivered after cancel end here and are dropped.
	 */
	@Override
	public void onResults(List<TimetableItem> results, boolean forceReload) {}
}
