/*
 * Delivers results as events on an Otto bus owned by each instance. It posts directly on the main
 * thread, and from any other thread through a main-looper Handler.
 */
package fr.ixsator.android_v3.result.task.callback;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class MainThreadCallback implements ResultCallback {

	final Bus bus;

	private final Handler mainHandler;

	public MainThreadCallback() {
		// ThreadEnforcer.ANY lets the bus accept calls from any thread, while deliver still routes
		// posts to the main thread.
		this.bus = new Bus(ThreadEnforcer.ANY);
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void deliver(final Object result) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.bus.post(result);
		} else {
			this.mainHandler.post(new MainThreadPost(this, result));
		}
	}

	@Override
	public void publish(Object result) {
		// Registers the object as a bus subscriber; publishMain unregisters it.
		this.bus.register(result);
	}

	@Override
	public void publishMain(Object result) {
		this.bus.unregister(result);
	}

}
