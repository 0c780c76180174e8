package fr.ixsator.android_v3.ads.selector;

import android.content.Context;

import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.Ad;
import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.AdsSet;

import java.util.Map;

/**
 * Select an Ad to be displayed depends on the selector, the same Ad can be
 * selected each time or another one.
 */
public interface AdvertisementAdSelector {

	/**
	 * The factory calls this once, right after instantiation and before selectAd. Implementations
	 * read their selector-specific parameters here.
	 */
	void init(Context ctx, String id, AdsSet set, Map<String, String> parameters) throws Exception;

	/**
	 * return an Ad depending on the selector type
	 * 
	 * @return the selected Ad
	 * @throws Exception 
	 */
	Ad selectAd() throws Exception;

}
