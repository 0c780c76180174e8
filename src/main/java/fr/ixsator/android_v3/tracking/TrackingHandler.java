/*
 * Handler on the creating thread's Looper that runs one LoaderThread for its journey. The worker
 * sets loaded and posts back runnables that call the onStart and onFinish hooks, which are empty
 * here.
 */
package fr.ixsator.android_v3.tracking;

import android.os.Handler;

import fr.ixsator.android_v3.model.Journey2;

public class TrackingHandler extends Handler  {

	public boolean loaded = false;
	public Journey2 journey = null;
	boolean useFallback = false;
	private Thread worker = new LoaderThread(this);
	Runnable startRunnable = new OnStartRunnable(this);
	Runnable finishRunnable = new OnFinishRunnable(this);
	
	public TrackingHandler(Journey2 aJourney) {
		super();
		journey = aJourney;
	}
	
	public void onStart() {
	}
	
	public void onFinish() {
	}
	
	/**
	 * A Thread can be started only once, so a second call throws IllegalThreadStateException.
	 */
	public void startWorker() {
		worker.setPriority(Thread.MIN_PRIORITY);
		worker.start();
	}
	
}
