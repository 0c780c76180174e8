/*
 * Holds the inputs of a database refresh, runs it on a minimum-priority worker thread, and
 * forwards cumulative progress text to a listener Handler. Being a Handler itself, it receives the
 * worker's completion and error runnables on its own Looper thread.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import fr.ixsator.android_v3.model.ServiceAlert;

public class DatabaseUpdateTask extends Handler {
	private Handler listener = null;
	public byte[] data = null;
	public Exception error = null;

	/**
	 * This Thread is built with this before the constructor body runs. A Thread starts only once,
	 * so a second startUpdate on the same task throws IllegalThreadStateException.
	 */
	private Thread worker = new DatabaseUpdateThread(this);
	String databasePath = "";
	String language = "";
	Context context = null;

	ServiceAlert versionInfo = null;

	public DatabaseUpdateTask(Handler listener, Context _context) {
		this.listener = listener;
		this.context = _context;
	}

	public void onStart() {
	}

	Runnable onComplete = new FirstRunnable(this);


	Runnable progressTask = new SecondRunnable (this);


	final void sendProgress(String progress) {
		Message m = new Message();
		m.obj = progress;
		if (listener != null) {
			listener.sendMessage(m);
		}
	}

	public void onFinish() {
	}

	public void startUpdate(String databasePath, String language, ServiceAlert versionInfo) {
		this.databasePath = databasePath;
		this.language = language;
		this.versionInfo = versionInfo;
		worker.setPriority(java.lang.Thread.MIN_PRIORITY);
		worker.start();
	}

}
