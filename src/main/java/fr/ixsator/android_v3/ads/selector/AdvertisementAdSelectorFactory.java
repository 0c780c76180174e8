/*
 * Creates a selector by reflection from a simple class name inside this package and runs its init
 * before returning it.
 */
package fr.ixsator.android_v3.ads.selector;

import android.content.Context;

import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.AdsSet;

import java.util.Map;

/**
 * factory to instantiate needed Selector depends on the type given in
 * parameter.
 */
public class AdvertisementAdSelectorFactory {

	public static AdvertisementAdSelector getSelectorFor(Context context, String selector, String id, AdsSet set,
			Map<String, String> parameters) throws Exception {
		// The class needs a public no-argument constructor. An unknown name or a class that does
		// not implement the interface makes this throw.
		AdvertisementAdSelector selectorInstance= (AdvertisementAdSelector) Class
				.forName(AdvertisementAdSelectorFactory.class.getPackage().getName() + "." + selector).newInstance();
		selectorInstance.init(context, id, set, parameters);
		return selectorInstance;
	}

}
