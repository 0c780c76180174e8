/*
 * Background loader that refreshes the times of the handler's tracking offer. It then posts the
 * start or the finish runnable back to the handler's thread, depending on useFallback.
 */
package fr.ixsator.android_v3.tracking;

import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.tool.TransportTools;

class LoaderThread extends Thread {
	final TrackingHandler handler;
	LoaderThread(TrackingHandler aHandler) {
		super();
		handler = aHandler;
	}
	@Override
	public void run() {
		Offer o = handler.journey.getTrackingJourney();
		if (o != null)
			handler.loaded = TransportTools.refreshJourneyTimes(o);

		if (handler.useFallback == false)
			handler.post(handler.startRunnable);
		else
			handler.post(handler.finishRunnable);
	}
}
