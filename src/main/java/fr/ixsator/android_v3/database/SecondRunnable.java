/*
 * Runnable that calls onFinish on the DatabaseUpdateTask it was given, so that step can be queued
 * or run elsewhere.
 */
package fr.ixsator.android_v3.database;

class SecondRunnable implements Runnable {
	final DatabaseUpdateTask task;

	SecondRunnable(DatabaseUpdateTask databaseupdatetask) {
		task = databaseupdatetask;
	}

	@Override
	public void run() {
		task.onFinish();
	}
}
