/*
 * Front accessor of a chain that turns the bytes supplied by its fallback accessors into a String
 * for its delegate.
 */
package fr.ixsator.android_v3.infrastructure.contentaccess;

public class TextContentAccessor extends BaseContentAccessor {

	public interface ContentAccessorDelegate extends BaseContentAccessor.ContentAccessorDelegate {
		void onTextReady(String text);
	}
	
	private ContentAccessorDelegate delegate;
	
	public TextContentAccessor (BaseContentAccessor fallbackAccessor) {
		this(null, fallbackAccessor);
	}
		
	public TextContentAccessor (ContentAccessorDelegate delegate, BaseContentAccessor fallbackAccessor) {
		super(delegate, fallbackAccessor);
		this.delegate = delegate;
	}

	/**
	 * new String(byte[]) decodes with the platform's default charset, not a declared encoding.
	 */
	@Override
	protected void onContentReady(byte[] content) {
		// Convert content to string
		delegate.onTextReady(new String(content));
    }
}
