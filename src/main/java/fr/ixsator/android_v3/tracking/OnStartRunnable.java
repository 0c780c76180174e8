/*
 * Posted runnable that calls the handler's onStart on the handler's thread.
 */
package fr.ixsator.android_v3.tracking;

class OnStartRunnable implements Runnable {
	final TrackingHandler handler;
	OnStartRunnable(TrackingHandler aHandler) {
		handler = aHandler;
	}
	@Override
	public void run() {
		handler.onStart();
	}
}
