/*
 * Adapts the update task's callbacks to the installer chain: starting calls installDatabase three
 * owners up, and finishing passes the task's error field to showDatabaseError.
 */
package fr.ixsator.android_v3.database2;

import android.content.Context;
import android.os.Handler;

import fr.ixsator.android_v3.database.DatabaseUpdateTask;

class DatabaseLoadTask extends DatabaseUpdateTask {

	final DatabaseInitializer owner;

	DatabaseLoadTask(DatabaseInitializer owner, Handler handler, Context context) {
		super(handler, context);
		this.owner = owner;
	}

	@Override
	public void onStart() {
		this.owner.owner.owner.installDatabase();
	}

	@Override
	public void onFinish() {
		this.owner.owner.owner.showDatabaseError(this.error);
	}
}
