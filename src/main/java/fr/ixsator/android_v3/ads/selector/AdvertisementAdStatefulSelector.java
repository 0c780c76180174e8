/*
 * Wraps each selection in a load, select, save cycle. selectAd reads the task's JSON state from
 * the database, lets the subclass change it in place, then writes it back. Stored state is tied to
 * the set id and version, so a changed set starts from empty state. init must run first so that
 * the database handle and the set are available.
 */
package fr.ixsator.android_v3.ads.selector;

import android.content.Context;

import org.json.JSONObject;

import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.Ad;
import fr.ixsator.android_v3.ads.AdvertisementConfigWrapper.AdsSet;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyRecord;

import java.util.Map;

/**
 * Base class for any Ad Selector that needs data to persist between two
 * invocations (between two application lifecycle for example)
 */
public abstract class AdvertisementAdStatefulSelector extends AdvertisementAdBaseSelector {

	/**
	 * Taken from the app registry in init. When it is null, selection still works but nothing
	 * persists between calls.
	 */
	private DatabaseManager stateStore; /* Stateful selection */

	protected JSONObject getState() throws Exception {
		JSONObject state= null;
		if (stateStore == null) {
			LoggerFactory.createNullLogger().log(TAG, "No DB, so new state for task " + getAdTaskId());
			state= new JSONObject();
		} else {
			JourneyRecord adTask= stateStore.getAdTask(getAdTaskId());
			if (adTask != null) {
				// A row saved for a different set id or set version is deleted, so old state
				// cannot point into a changed ads list.
				if (!adTask.getSetId().equals( getSet().getId() )
						|| (adTask.getSetVersion() != getSet().getVersion())) {
					stateStore.deleteAdTask(getAdTaskId());
					LoggerFactory.createNullLogger().log(TAG, "State reset for task " + getAdTaskId());
					adTask= null;
				}
			}
			if (adTask != null) {
				LoggerFactory.createNullLogger().log(TAG, "State restored for task " + getAdTaskId());
				state= new JSONObject(adTask.getState());
			} else {
				LoggerFactory.createNullLogger().log(TAG, "New state for task " + getAdTaskId());
				state= new JSONObject();
			}
		}
		return state;
	}

	@Override
	public void init(Context context, String id, AdsSet set, Map<String, String> parameters) {
		super.init(context, id, set, parameters);
		this.stateStore= AppRegistry.main.getDatabase();
	}

	protected void saveState(JSONObject obj) {
		if (stateStore == null) {
			LoggerFactory.createNullLogger().log(TAG, "No DB, so can't save state for task " + getAdTaskId());
		} else if (obj != null) {
			long now= System.currentTimeMillis();
			JourneyRecord adTask= stateStore.getAdTask(getAdTaskId());
			if (adTask == null) {
				adTask= new JourneyRecord();
				adTask.setTaskId(this.getAdTaskId());
				adTask.setSetId(this.getSet().getId());
				adTask.setSetVersion(this.getSet().getVersion());
				adTask.setState(obj.toString());
				adTask.setTimestamp(now);
				stateStore.insertAdTask(adTask);
				// Old rows are purged only when a new row is created. With a setting of 30 days,
				// the cutoff is now minus 2592000000 ms. The 24L keeps the multiplication in long
				// arithmetic.
				int obsoleteDays= getContext().getResources()	
						.getInteger(IntegerResources.ads_cache_obsolete_entries_age_days);
				stateStore.deleteAdTasksBefore(now - obsoleteDays * 24L * 3600 * 1000);
				LoggerFactory.createNullLogger().log(TAG, "State created for task " + getAdTaskId());
			} else {
				adTask.setState(obj.toString());
				adTask.setTimestamp(now);
				// The existing row is updated in place by its code and keeps the set id and
				// version it was stored with.
				stateStore.updateAdTask(adTask, adTask.getCode());
				LoggerFactory.createNullLogger().log(TAG, "State updated for task " + getAdTaskId());
			}
		} else {
			// A null state removes the task's stored row.
			stateStore.deleteAdTask(getAdTaskId());
		}
	}

	@Override
	public Ad selectAd() throws Exception {
		JSONObject state= getState();
		Ad result= selectAd(state);
		// Saving after selection persists whatever the subclass wrote into the state object.
		saveState(state);
		return result;
	}

	protected abstract Ad selectAd(JSONObject state) throws Exception;

}
