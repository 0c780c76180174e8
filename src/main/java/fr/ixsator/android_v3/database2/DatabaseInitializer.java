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

		// The info row carries the network's format, name and version, stamped with the current
		// time.
		ServiceAlert alert = new ServiceAlert();
		alert.setNetworkFormat(this.owner.owner.networkInfo.getNetworkFormat());
		alert.setNetworkName(this.owner.owner.networkInfo.getNetworkName());
		alert.setNetworkVersion(this.owner.owner.networkInfo.getNetworkVersion());
		alert.setDate(new Date());

		try {
			// The installed package's version name goes into appVersion. If the lookup fails, the
			// error is logged and appVersion stays unset.
			alert.setAppVersion(this.owner.owner.context.getPackageManager().getPackageInfo(this.owner.owner.context.getPackageName(), 0).versionName);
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
