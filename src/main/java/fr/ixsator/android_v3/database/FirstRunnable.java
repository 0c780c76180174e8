/*
 * Runnable that calls onStart on the DatabaseUpdateTask it was given, so that step can be queued
 * or run elsewhere.
 */
package fr.ixsator.android_v3.database;

class FirstRunnable implements Runnable {
	final DatabaseUpdateTask task;

	FirstRunnable(DatabaseUpdateTask databaseupdatetask) {
		task = databaseupdatetask;
	}

	@Override
	public void run() {
		task.onStart();
	}
}
