/*
 * Writes content delivered by its fallback accessor into a per-cache directory on external storage
 * and deletes stale files. Its inherited tryAccess yields nothing, so the base class forwards to
 * the fallback and calls store with any non-null result. Construction triggers
 * dropObsoleteEntries, which runs at most once per cleanup interval across all instances and
 * deletes files last modified longer ago than the configured age. File work here is serialized on
 * the static cacheSync lock, which subclasses also take.
 */
package fr.ixsator.android_v3.infrastructure.contentaccess;

import android.content.Context;
import android.os.Environment;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;

public class CacheWriterContentAccessor extends BaseContentAccessor {

	private static final String TAG = "CacheWriterContentAccessor";

	protected String resId;
	protected Integer resVersion;	
	private String cacheId;
	private Context context;
	/**
	 * One lock for all instances and subclasses, covering reads, writes and cleanup.
	 */
	protected static Object cacheSync = new Object();
	private static long lastCleanupTimestamp = 0;
	private static long cleanupTimeout;
 	
	public CacheWriterContentAccessor(Context context, String cacheId, String resId, Integer resVersion, BaseContentAccessor fallbackAccessor) {			
		this(context, cacheId, resId, resVersion, null, fallbackAccessor);
	}
	
	public CacheWriterContentAccessor(Context context, String cacheId, String resId, Integer resVersion, ContentAccessorDelegate delegate, BaseContentAccessor fallbackAccessor) {
		super(delegate, fallbackAccessor);
		this.cacheId = cacheId;
		this.resId = resId;
		this.resVersion = resVersion;
		this.context = context;
		// Minutes to milliseconds, e.g. 30 gives 1,800,000; the field is static, so each
		// construction resets it for every instance.
		cleanupTimeout = context.getResources().getInteger(IntegerResources.ads_cache_obsolete_entries_cleanup_timeout_mn) * 60 * 1000;
		// Drop obsolete entries
		dropObsoleteEntries();
	}

	private void dropObsoleteEntries() {
		synchronized (cacheSync) {
			// lastCleanupTimestamp starts at 0, so the first construction in the process cleans
			// up.
			if ((System.currentTimeMillis() - lastCleanupTimestamp) > cleanupTimeout){
				File root = getRootDir();
				long currentTime = System.currentTimeMillis();
				// Days to milliseconds in long arithmetic, e.g. 7 gives 604,800,000.
				long obsoleteAge = context.getResources().getInteger(IntegerResources.ads_cache_obsolete_entries_age_days) * 24L * 3600 * 1000;
				// No cache directory when external storage is unavailable
				if (root != null) {
					for (File file : root.listFiles()) {
						long age = currentTime - file.lastModified();
						if (age > obsoleteAge) {
							LoggerFactory.createNullLogger().log(TAG,"Cleanup too old file "+file.getName());
							file.delete();
						}
					}
				}
				lastCleanupTimestamp = System.currentTimeMillis();
			}
		}
	}

	private File getRootDir() {
		File file = Environment.getExternalStorageDirectory();
		// Check directory
		if (file != null && file.isDirectory()) {
			// Check whether the root directory exist
			file = new File(file, context.getResources().getString(StringRes.storage_name));
			if (!file.exists()) {
				file.mkdir();
			}
			// Check cache directory
			file = new File(file, cacheId);
			if (!file.exists()) {
				file.mkdir();
			}
			// If everything was fine then the file has been found
			if (file.exists()) {
				return file;
			}
		}
		return null;
	}
	
	protected File getFile() {
		File root = getRootDir();
		if(root!=null){
			// Name is resId plus _version, e.g. logo and 3 give logo_3; a null version leaves
			// resId alone.
			String filename = resId;
			if (resVersion != null) {
				filename += "_" + resVersion;
			}
			return new File(root, filename);
		}
		return null;
	}
	
	@Override
	protected void store(byte[] content) throws Exception {
		synchronized (cacheSync) {		
			// Save file
			FileOutputStream os = new FileOutputStream(getFile());
			try {
				os.write(content);
			} finally {
				os.close();
			}
		}	
	}
	
}
