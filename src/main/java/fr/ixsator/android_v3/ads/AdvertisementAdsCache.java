/*
 * Keeps downloaded ad images and the ad configuration as files in an ads folder on external
 * storage, inside an app folder named by a string resource. One shared instance, created on the
 * first getCache() call from the registry's context, serves the synchronized reads and writes.
 * Images are stored as PNG in files named adId_version.bin, and the configuration lives in
 * advertise.json. Reading an image refreshes its modification time, and a periodic sweep deletes
 * image files untouched for a configured number of days, so ads that keep being shown stay cached.
 */
package fr.ixsator.android_v3.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;

public class AdvertisementAdsCache {

	private static final String TAG = "AdvertisementAdsCache";
	private static final String CACHE_SUBDIR = "ads";
	private static final String CONFIG_FILE = "advertise.json";
	private static AdvertisementAdsCache cache = null;
	private Context context;
	/**
	 * Minimum time in ms between two sweeps; lastCleanupTimestamp starts at 0, so the sweep in the
	 * constructor runs.
	 */
	private long cleanupTimeout;
	private long lastCleanupTimestamp = 0;

	private AdvertisementAdsCache(Context context) {
		this.context = context;
		// Minutes to ms: a resource value of 30 gives 30 × 60 × 1000 = 1,800,000 ms.
		this.cleanupTimeout = context.getResources().getInteger(IntegerResources.ads_cache_obsolete_entries_cleanup_timeout_mn)*60*1000; 
		dropObsoleteEntries();
	}

	private void clear() {
		File rootdir = getRootPath();
		File[] children = rootdir.listFiles();
		for (File child : children) {
			child.delete();
		}
	}
	
	private void dropObsoleteEntries() {
		// Do only once in a while (see cleanupTimeout)
		if ((System.currentTimeMillis() - lastCleanupTimestamp) > cleanupTimeout) {
			File rootdir = getRootPath();
			long now = System.currentTimeMillis();
			// Days to ms: 7 days gives 7 × 86,400 × 1,000 = 604,800,000 ms. The config file is
			// exempt from the sweep.
			long obsoleteAge = context.getResources().getInteger(IntegerResources.ads_cache_obsolete_entries_age_days)*86400L*1000;
			File[] files = (rootdir != null) ? rootdir.listFiles() : null;
			if (files != null) {
				for (File file : files) {
					if (!file.getName().equals(CONFIG_FILE)) {
						long lastModified = file.lastModified();
						if (now - lastModified > obsoleteAge) {
							LoggerFactory.createNullLogger().log(TAG, "Cleanup too old file "+file.getName());
							file.delete();
						}
					}
				}
			}
			lastCleanupTimestamp = System.currentTimeMillis();
		}
	}
	
	private File getAdFilePath(String adId, int version) {
		File baseDir = getRootPath();
		File file = null;
		if (baseDir != null) {		
			file = new File(baseDir, adId+"_"+version+".bin");
		}
		return file;
	}
	
	public static synchronized AdvertisementAdsCache getCache() {
		if (cache == null) {
			cache = new AdvertisementAdsCache(AppRegistry.main.context);
		}
		
		return cache;
	}
	
	private File getFilePath(String filename) {
		File baseDir = getRootPath();
		File file = null;
		if (baseDir != null) {		
			file = new File(baseDir, filename);
		}
		return file;
	}
	
	private File getRootPath() {
		File rootDir = null;
		// Returns null when external storage is not a directory or the ads folder could not be
		// created; the path helpers then return null and the public methods skip their file work.
		File sdDir = Environment.getExternalStorageDirectory();
		if ((sdDir != null) && sdDir.isDirectory()) {
		
	       	File appDir = new File(sdDir, context.getResources().getString(StringRes.storage_name));
	       	if (!appDir.exists()) {
	       		appDir.mkdir();
	       	}
	       	
	       	rootDir = new File(appDir, CACHE_SUBDIR);
	       	if (!rootDir.exists()) {
	       		rootDir.mkdir();
	       	}
	       	
	       	if (!rootDir.exists()) {
	       		rootDir = null;
	       	} 
		}
       	
       	return rootDir;
	}
	
	/**
	 * Growing the file by one byte and cutting it back leaves the content unchanged but writes to
	 * it, which moves its modification time to now and keeps the entry out of the age sweep.
	 */
	private void updateLastModified(File file) throws Exception {
		RandomAccessFile ranFile = new RandomAccessFile(file, "rw");
		try {
			long f_length = ranFile.length();
			long delta; 
			delta = (f_length + 1);
			ranFile.setLength(delta);
			ranFile.setLength(f_length);
		} finally {
			ranFile.close();
		}
	}
	
	/**
	 * Returns null on a miss or when the file does not decode as a bitmap.
	 */
	public synchronized Bitmap getAdBitmap(String adId, int version) throws Exception {
		dropObsoleteEntries();
		File file = getAdFilePath(adId, version);
		Bitmap bitmap = null;
		if ((file != null) && file.exists()) {		
			FileInputStream fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			if (bitmap != null) {
				LoggerFactory.createNullLogger().log(TAG, "Cache hit for "+adId+"/"+version);
				// Update last modified
				updateLastModified(file);
			}
		}
		
		return bitmap;
	}

	/**
	 * Lines are joined without separators, so the result is the file's text minus its line breaks.
	 * With no storage this returns null, and a missing file makes FileReader throw.
	 */
	public synchronized String getConfig() throws Exception {
		File file = getFilePath(CONFIG_FILE);
		StringBuffer content = null;
		if (file != null) {	
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = "";
			content = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
			reader.close();
		}
		
		return (content!=null) ? content.toString() : null;
	}

	/**
	 * An existing file is kept as it is; since the version is part of the name, a new ad version
	 * gets a new file and the old one ages out.
	 */
	public synchronized void storeAdBitmap(String adId, int version, Bitmap bitmap)  throws Exception {
		File file = getAdFilePath(adId, version);
		if ((file != null) && !file.exists()) {		
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		}
	}

	/**
	 * Overwrites the whole configuration file each time.
	 */
	public synchronized void storeConfig(String json)  throws Exception {
		File file = getFilePath(CONFIG_FILE);
		if (file != null) {	
			FileWriter writer = new FileWriter(file);
			try {
				writer.write(json, 0, json.length());
			} finally {
				writer.close();
			}
		}
	}

}
