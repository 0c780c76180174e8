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
	 * @return false if the stored data state is zero
	 */
	public static boolean isDataAvailable() {

		Statistics stats = null;

		if (AppRegistry.main.getDatabase() != null) {
			stats = AppRegistry.main.getDatabase().getState();
		}

		// A missing database or missing state row counts as data being available. Only a stored
		// data state of zero returns false.
		if (stats != null && stats.getData() == 0) {
			return false;
		}

		return true;
	}

}
