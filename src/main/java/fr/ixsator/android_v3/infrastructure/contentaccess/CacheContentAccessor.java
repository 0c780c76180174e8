package fr.ixsator.android_v3.infrastructure.contentaccess;

import android.content.Context;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

// This cache accessor let the user try to access content from cache
// If it fails it will use fallback accessor and save the result in the cache
// You should not use this accessor if the content should not be saved in cache
public class CacheContentAccessor extends CacheWriterContentAccessor {

	private static final String TAG = "CacheContentAccessor";

	public CacheContentAccessor(Context context, String cacheId, String resId, Integer resVersion) {
		this(context, cacheId, resId, resVersion, null, null);
	}

	public CacheContentAccessor(Context context, String cacheId, String resId, Integer resVersion, BaseContentAccessor fallbackAccessor) {		
		this(context, cacheId, resId, resVersion, null, fallbackAccessor);
	}
	
	public CacheContentAccessor(Context context, String cacheId, String resId, Integer resVersion, ContentAccessorDelegate delegate, BaseContentAccessor fallbackAccessor) {
		super(context, cacheId, resId, resVersion, delegate, fallbackAccessor);
	}
	
	// Fake the modification of the file by increasing its length
	// this is used to implement a least-recently-used algorithm.
	private void updateLastModified(File file) throws Exception {
		RandomAccessFile f = new RandomAccessFile(file, "rw");
		try {
			long length = f.length();
			f.setLength(length + 1);
			f.setLength(length);
		} finally {
			f.close();
		}
	}
	
	@Override
	protected void tryAccess(AccessListener listener) throws Exception {
		synchronized (cacheSync) {
			byte[] result = null;
			// Check cache
			File file = getFile();
			if (file != null && file.exists()) {	
				// Extract content
				FileInputStream is = new FileInputStream(file);
				try {
					result = new byte[(int)file.length()];			
					is.read(result);
				} finally {
					is.close();
				}
				// Log
				LoggerFactory.createNullLogger().log(TAG,"Cache hit for "+resId+"/"+resVersion);
				// Update date of checkin
				updateLastModified(file);
			}
			// Done
			listener.onAccessDone(result);
		}	
	}
}
