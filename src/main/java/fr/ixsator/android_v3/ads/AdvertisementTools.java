package fr.ixsator.android_v3.ads;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Statistics;

/**
 * Various tools for ads
 */
public class AdvertisementTools {

	/**
	 * Return if there is enough data to fetch ad.
	 * 
	 * @return false if the stored statistics report a total of zero
	 */
	public static boolean isDataAvailable() {

		Statistics stats = null;

		if (AppRegistry.main.getDatabase() != null) {
			stats = AppRegistry.main.getDatabase().getState();
		}

		// A missing database or missing statistics counts as data being available. Only a stored
		// total of zero returns false.
		if (stats != null && stats.getTotal() == 0) {
			return false;
		}

		return true;
	}

}
