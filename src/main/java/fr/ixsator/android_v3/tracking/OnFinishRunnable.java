/*
 * Posted runnable that calls the handler's onFinish on the handler's thread.
 */
package fr.ixsator.android_v3.tracking;

class OnFinishRunnable implements Runnable {
	final TrackingHandler handler;
	OnFinishRunnable(TrackingHandler aHandler) {
		handler = aHandler;
	}
	@Override
	public void run() {
		handler.onFinish();
	}
}
