/*
 * Keeps the context, ad task id and ads set passed to init so that subclasses can read them
 * through the getters. Each getter returns null until init has run.
 */
package fr.ixsator.android_v3.ads.selector;

import android.content.Context;

import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.AdsSet;

import java.util.Map;

/**
 * base class for all Ad selectors
 */
public abstract class AdvertisementAdBaseSelector implements AdvertisementAdSelector {

	private Context									context;
	private String									adTaskId;
	private AdsSet									set;
	/**
	 * Uses the runtime class's simple name, so log lines show the concrete selector rather than
	 * this base class.
	 */
	protected final String TAG= getClass().getSimpleName();

	protected String getAdTaskId() {
		return adTaskId;
	}

	public Context getContext() {
		return context;
	}
	
	protected AdsSet getSet() {
		return set;
	}

	/**
	 * The parameters map is ignored at this level.
	 */
	@Override
	public void init(Context context, String adTaskId, AdsSet set, Map<String, String> parameters) {
		this.context= context;
		this.adTaskId= adTaskId;
		this.set= set;
	}

}
