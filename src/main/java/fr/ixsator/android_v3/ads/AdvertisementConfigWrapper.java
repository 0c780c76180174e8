/*
 * Turns the ad configuration JSON into linked objects: ads, sets of ads, tasks that point to a
 * set, and contexts that point to a task. Each kind is keyed by id inside a top-level object of
 * the same name. References are resolved while parsing by looking the id up in the maps filled
 * earlier, so parseConfig must run the sections in the order ads, sets, tasks, contexts. An id
 * with no match is dropped from a set, or it leaves a null task or set, which the provider reports
 * as an error.
 */
package fr.ixsator.android_v3.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdvertisementConfigWrapper {

	private static final String TAG = "AdvertisementConfigManager";
	
	/**
	 * The inner classes are not static, so their constructors can read the outer maps.
	 */
	public class Ad {
		
		private String id;
		private String url;
		private String image;
		private int version;

		Ad(String id, JSONObject json) {
			this.id = id;
			this.url = json.optString("url");
			this.image = json.optString("image");
			// A missing version defaults to 1; the version is part of the image's cache key.
			this.version = json.optInt("version", 1);
		}

		public String getId() {
			return id;
		}
		
		public String getImageUrl() {
			return image;
		}
		
		public String getLinkUrl() {
			return url;
		}
		
		public int getVersion() {
			return version;
		}
	}
	
	public class AdContext {
		
		private String id;
		private AdTask task;
		
		AdContext(String id, JSONObject json) {
			this.id = id;
			String taskId = json.optString("task");
			task = (taskId != null) ?  tasks.get(taskId) : null;
		}
		
		public String getId() {
			return id;
		}
		
		public AdTask getTask() {
			return task;
		}
	}
	
	public class AdTask {
		
		private String id;
		private String processor;
		private AdsSet set;
		private Map<String, String> initParams = new HashMap<String, String>();
		
		AdTask(String id, JSONObject json) {
			this.id = id;
			this.processor = json.optString("proc");
			String setId = json.optString("set");
			this.set = (setId != null) ?  sets.get(setId) : null;
			JSONObject initParamsJson = json.optJSONObject("init");
            if ( initParamsJson != null) {
                for(Iterator<String> keys = initParamsJson.keys(); keys.hasNext();) {
                    String key = keys.next();
                    // Every init value is stored as text, so numbers and booleans arrive in their
                    // string form.
                    initParams.put(key, initParamsJson.optString(key));
                }
            }
		}
		
		public String getId() {
			return id;
		}
		
		public Map<String, String> getInitParams()
		{
			return initParams;
		}
		
		public String getProcessor() {
			return processor;
		}
		
		public AdsSet getSet() {
			return set;
		}
	}
	
	
	public class AdsSet {
		
		private String id;
		private int version;
		private List<Ad> ads = new ArrayList<Ad>();
		
		AdsSet(String id, JSONObject json) {
			this.id = id;
			this.version = json.optInt("version", 1);
			JSONArray adIds = json.optJSONArray("ads");
			if (adIds != null) {
				for (int index = 0; index < adIds.length(); index++) {
					String adId = adIds.optString(index);
					if (adId != null) {
						// Keeps the order of the ads array and keeps repeats: with only "a"
						// defined, ["a", "x", "a"] gives [a, a].
						Ad ad = AdvertisementConfigWrapper.this.ads.get(adId);
						if (ad != null) {
							ads.add(ad);
						}
					}
				}
			}
		}
		
		public List<Ad> getAds() {
			return ads;
		}
		
		public String getId() {
			return id;
		}
		
		public int getVersion() {
			return version;
		}
	}

	private Map<String, AdContext> contexts = new HashMap<String, AdContext>();
	Map<String, AdsSet> sets = new HashMap<String, AdsSet>();
	Map<String, Ad> ads = new HashMap<String, Ad>();
	Map<String, AdTask> tasks = new HashMap<String, AdTask>();

	public AdvertisementConfigWrapper(String configAsString)
	{
		parseConfig(configAsString);
	}
	
	private void parseAds(JSONObject config) throws JSONException {
		JSONObject root = config.optJSONObject("ads");
		if (root != null) {
			for(Iterator<String> keys = root.keys(); keys.hasNext();) {
				String key = keys.next();
				// getJSONObject throws when an entry is not an object, which aborts the rest of
				// parsing.
				ads.put(key, new Ad(key, root.getJSONObject(key)));
			}
		}
	}
	
	private void parseConfig(String configAsString)
	{
		JSONObject config;
		try {
			config = new JSONObject(configAsString);
			parseAds(config);
			parseSets(config);
			parseTasks(config);
			parseContexts(config);
		} catch (JSONException e) {
			LoggerFactory.createNullLogger().log(TAG, "Error pasing ad config", e);
		}
	}

	private void parseContexts(JSONObject config) throws JSONException {
		JSONObject root = config.optJSONObject("contexts");
		if (root != null) {
			for(Iterator<String> keys = root.keys(); keys.hasNext();) {
				String key = keys.next();
				contexts.put(key, new AdContext(key, root.getJSONObject(key)));
			}
		}
	}
	
	private void parseSets(JSONObject config) throws JSONException {
		JSONObject root = config.optJSONObject("sets");
		if (root != null) {
			for(Iterator<String> keys = root.keys(); keys.hasNext();) {
				String key = keys.next();
				sets.put(key, new AdsSet(key, root.getJSONObject(key)));
			}
		}
	}

	private void parseTasks(JSONObject config) throws JSONException {
		JSONObject root = config.optJSONObject("tasks");
		if (root != null) {
			for(Iterator<String> keys = root.keys(); keys.hasNext();) {
				String key = keys.next();
				tasks.put(key, new AdTask(key, root.getJSONObject(key)));
			}
		}
	}

	public AdContext getAdContext(String contextId) {
		return contexts.get(contextId);
	}

}
