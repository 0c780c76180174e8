/*
 * Returns the set's ads one after another, keeping the next position under "index" in the
 * persisted state so the sequence resumes on the next call.
 */
package fr.ixsator.android_v3.ads.selector;

import android.content.Context;

import org.json.JSONObject;

import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.Ad;
import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.AdsSet;

import java.util.Map;

/**
 * return Ads sequentially.
 */
public class AdvertisementAdsLoopSelector extends AdvertisementAdStatefulSelector {

	/**
	 * Static and shared by every instance, but each call reloads it from state first.
	 */
	static int	index	= 0;

	@Override
	public void init(Context context, String id, AdsSet set, Map<String, String> parameters) {
		super.init(context, id, set, parameters);
	}

	@Override
	public Ad selectAd(JSONObject state) throws Exception {
		index = state.optInt("index", 0);
		Ad result =  getSet().getAds().get(index);
		// With three ads, a stored index of 2 returns the third ad and saves 0.
		index = (index+1) % getSet().getAds().size();
		state.put("index", index);
		return result;
	}

}
