/*
 * Sits at the front of an accessor chain, decoding bytes from its fallback accessors into a Bitmap
 * for its own delegate. Its inherited tryAccess yields nothing, so content comes from the fallback
 * chain, and onContentReady runs only for a top-level access with non-null bytes.
 */
package fr.ixsator.android_v3.infrastructure.contentaccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapContentAccessor extends BaseContentAccessor {

	public interface ContentAccessorDelegate extends BaseContentAccessor.ContentAccessorDelegate {
		void onBitmapReady(Bitmap bitmap);
		void onBitmapCorrupted();
	}
	
	private ContentAccessorDelegate delegate;
	
	public BitmapContentAccessor (BaseContentAccessor fallbackAccessor) {
		this(null, fallbackAccessor);
	}
		
	public BitmapContentAccessor (ContentAccessorDelegate delegate, BaseContentAccessor fallbackAccessor) {
		super(delegate, fallbackAccessor);
		this.delegate = delegate;
	}

	@Override
	protected void onContentReady(byte[] content) {
		// Convert content to bitmap
		Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length) ;
        // decodeByteArray returns null for undecodable bytes.
        if (bitmap != null) {
        	delegate.onBitmapReady(bitmap);
        }
        else {
        	delegate.onBitmapCorrupted();
        }
    }
}
