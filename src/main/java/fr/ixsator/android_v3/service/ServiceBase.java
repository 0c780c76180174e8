package fr.ixsator.android_v3.service;

import android.app.Service;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Alert;

import java.util.Date;

/**
 * Base class of the services
 * 
 */
public abstract class ServiceBase extends Service {

	/**
	 * TAG to use for Logger
	 */
	private static final String TAG = ServiceBase.class.getSimpleName();

	/**
	 * Save a statistic of the service with its name, date and the time spent to fetch data
	 * 
	 * @param time
	 *            The time spent to fetch data
	 */
	protected void saveStatistic(long time)
	{
		// One row per fetch: the name holds the concrete service class name and the request delay
		// holds the time spent.
		Alert stat = new Alert();
		stat.setName(getClass().getSimpleName());
		stat.setDate(new Date());
		stat.setRequestDelay(time);

		AppRegistry.main.getDatabase().insertServiceLog(stat);
	}
	protected void logMessage(String message)
	{
		LoggerFactory.createNullLogger().info(TAG, message);
	}

}
