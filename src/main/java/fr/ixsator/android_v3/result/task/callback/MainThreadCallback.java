package fr.ixsator.android_v3.result.task.callback;

import android.os.Handler;
import android.os.Looper;

import com.b.a.b_2;
import com.b.a.m;

public class MainThreadCallback implements ResultCallback {

	final b_2 bus;

	private final Handler mainHandler;

	public MainThreadCallback() {
		this.bus = new b_2(m.a);
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void deliver(final Object result) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.bus.c(result);
		} else {
			this.mainHandler.post(new MainThreadPost(this, result));
		}
	}

	@Override
	public void publish(Object result) {
		this.bus.a(result);
	}

	@Override
	public void publishMain(Object result) {
		this.bus.b(result);
	}

}
