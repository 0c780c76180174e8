package fr.ixsator.android_v3.database2;

import android.content.pm.PackageManager;
import android.os.Environment;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ServiceAlert;

import java.io.File;
import java.util.Date;

/**
 * Builds the alert for a database load, sets the target path on the installer's owner, then starts
 * the load task with that path.
 */
class DatabaseInitializer implements Runnable {

	final DatabaseInstaller owner;

	DatabaseInitializer(DatabaseInstaller owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// The alert carries the network's url, title and message, stamped with the current time.
		ServiceAlert alert = new ServiceAlert();
		alert.setUrl(this.owner.owner.networkInfo.getUrl());
		alert.setTitle(this.owner.owner.networkInfo.getTitle());
		alert.setMessage(this.owner.owner.networkInfo.getMessage());
		alert.setDate(new Date());

		try {
			// The installed package's version name goes into the link. If the lookup fails, the
			// error is logged and the link stays unset.
			alert.setLink(this.owner.owner.context.getPackageManager().getPackageInfo(this.owner.owner.context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e1);
		}

		File path = Environment.getExternalStorageDirectory();
		String fileName = AppRegistry.main.context.getString(StringRes.db_name);
		// The path is <external storage root>/<db_name>.sqlite. It must be stored before the task
		// starts, because the task receives it from this field.
		this.owner.owner.tempPath = path.getAbsolutePath() + "/" + fileName + ".sqlite";
		
		// No handler is passed to the task.
		DatabaseLoadTask task = new DatabaseLoadTask(this, null, this.owner.owner.context);
		task.startUpdate(this.owner.owner.tempPath, fileName, alert);


	}
}
