/*
 * Returns the same ad on every call. The ad is chosen by the optional "index" parameter.
 */
package fr.ixsator.android_v3.ads.selector;

import android.content.Context;

import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.Ad;
import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.AdsSet;

import java.util.Map;

/**
 * always select the ad given by the "index" parameter (the first one by default)
 */
public class AdvertisementSingleAdSelector extends AdvertisementAdBaseSelector {

	private int	index;

	@Override
	public void init(Context context, String id, AdsSet set, Map<String, String> parameters) {
		super.init(context, id, set, parameters);
		// A non-numeric value makes parseInt throw. An index past the last ad falls back to 0, so
		// with two ads an index of 5 selects the first ad.
		index= parameters.containsKey("index") ? Integer.parseInt(parameters.get("index")) : 0;
		if (index > getSet().getAds().size() - 1) {
			index= 0;
		}

	}

	@Override
	public Ad selectAd() {
		return getSet().getAds().get(index);
	}

}
