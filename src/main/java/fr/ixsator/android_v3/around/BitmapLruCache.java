/*
 * Maps marker-signature strings to bitmap descriptors, keeps them in least-recently-used order,
 * and evicts the oldest entry once the entry cap is passed.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.model.BitmapDescriptor;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
class BitmapLruCache extends LinkedHashMap<String, BitmapDescriptor> {

	private int cacheSize;

	public BitmapLruCache(int cacheSize) {
		// The initial capacity is 10% of the cap, so a cap of 50 gives 5. The `true` flag selects
		// access order, so each `get` moves the entry to the end and the eldest entry is the least
		// recently used one.
		super((int) ((float) cacheSize * 0.1), 0.75f, true);
		this.cacheSize = cacheSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, BitmapDescriptor> eldest) {
		// LinkedHashMap calls this after each put, and returning true drops the eldest entry. With
		// a cap of 50, the 51st distinct key evicts one entry, so the size stays at 50.
		boolean ret = size() > cacheSize;
		if (ret) {
			LoggerFactory.createNullLogger().log("OptimCluster", "Bitmap cache : removing lru entry, size kept to " + cacheSize);
		}
		return ret;
	}
}
