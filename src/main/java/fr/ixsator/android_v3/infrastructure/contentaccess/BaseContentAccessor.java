package fr.ixsator.android_v3.infrastructure.contentaccess;

import fr.ixsator.android_v3.logging.LoggerFactory;

// Perform access to content based on specified access source
//  and configurable fallback data source
abstract public class BaseContentAccessor {

	private static final String TAG = "BaseContentAccessor";

	// Use the following accessor if content is null
	BaseContentAccessor fallbackAccessor;

	// Used during the last fall back accessor "chain of action"
	private ContentAccessorDelegate delegate;

	/**
	 * Receives failures only at the top of a chain, where no listener exists to pass them up to.
	 */
	interface ContentAccessorDelegate {
		public void onContentAccessFailure(ContentAccessException e);
	}

	interface AccessListener {
		public void onAccessDone(byte[] content);
		public void onError(Exception e);	
	}

	// NULL accessor is for intermediate accessor, all access completion will be intercepted
	protected BaseContentAccessor(BaseContentAccessor fallbackAccessor) {
		this(null, fallbackAccessor);
	}
	
	/**
	 * A non-null delegate is copied only to the direct fallback. Deeper accessors are always
	 * called with a listener, so they report through it instead.
	 */
	protected BaseContentAccessor(ContentAccessorDelegate delegate, BaseContentAccessor fallbackAccessor) {
		this.fallbackAccessor = fallbackAccessor;
		this.delegate = delegate;
		// Propagate the delegate to the fallback accessor
		if (delegate != null && fallbackAccessor != null) {
			fallbackAccessor.delegate = delegate;
		}
	}
	
	// The exception code automatically take care of reporting errors to the top level parent
	private void accessCompletion(Exception e, AccessListener listener) {
		try {
			// Wrap errors into dedicated exception, ensure the listener is always informed
			final ContentAccessException error;
			if (e instanceof ContentAccessException) {
				error = (ContentAccessException)e;
			}
			else {
				error = new ContentAccessException(e);
			}
			// Retrieve which listener to use to report the error
			if (listener != null) {
				LoggerFactory.createNullLogger().log(TAG,getClass().getSimpleName()+": data error: "+error.getMessage()+", sending back to parent");
				listener.onError(error);
			}
			else {
				LoggerFactory.createNullLogger().log(TAG,getClass().getSimpleName()+": data error: "+error.getMessage());
				delegate.onContentAccessFailure(error);
			}
		}
		catch (Exception _e) {
			LoggerFactory.createNullLogger().log(TAG,"Failure in error handlers",_e);
		}
	}
	
	/**
	 * Success path. Null content counts as a failure. At the top level the content goes to
	 * onContentReady. Anything thrown there or by the listener is rerouted to the error path.
	 */
	private void accessCompletion(byte[] content, AccessListener listener) {
		try {
			if (listener != null) {
				if (content != null) {
					LoggerFactory.createNullLogger().log(TAG,getClass().getSimpleName()+": data ready, sending back to parent");
					listener.onAccessDone(content);
				}
				else {
					LoggerFactory.createNullLogger().log(TAG,getClass().getSimpleName()+": data failure, sending back to parent");
					listener.onError(new ContentAccessException("Access failure (1)"));
				}
			}
			else {
				if (content != null) {
					LoggerFactory.createNullLogger().log(TAG,getClass().getSimpleName()+": data ready");
					onContentReady(content);
				}
				else {
					LoggerFactory.createNullLogger().log(TAG,getClass().getSimpleName()+": data failure");
					delegate.onContentAccessFailure(new ContentAccessException("Access failure (2)"));
				}
			}
		}
		catch (Exception e) {
			accessCompletion(e,listener);
		}
	}	
	
	/**
	 * Runs tryAccess. If the result is null and a fallback exists, the request is forwarded to it.
	 * Content the fallback returns is stored by this accessor before being passed up. For example,
	 * a cache miss goes to HTTP, and the downloaded bytes are written to the cache.
	 */
	final void access(final AccessListener listener) {
		try {
			tryAccess(new AccessListener() {
				
				@Override
				public void onAccessDone(byte[] content) {
					// Only null triggers the fallback. An empty array is passed on as content.
					if (content == null && fallbackAccessor != null) {
						LoggerFactory.createNullLogger().log(TAG,BaseContentAccessor.this.getClass().getSimpleName()+": access failure, forward to "+fallbackAccessor.getClass().getSimpleName());
						// Forward to fallback accessor
						fallbackAccessor.access(new AccessListener() {
							
							@Override
							public void onAccessDone(byte[] content) {
								if (content != null) {
									try {
										// Save result
										store(content);
									}
									catch (Exception e) {
										accessCompletion(e, listener);
										return;
									}
								}
								accessCompletion(content, listener);		
							}
							
							@Override
							public void onError(Exception e) {
								accessCompletion(e, listener);		
							}
							
						});
					}
					else {
						accessCompletion(content, listener);		
					}
				}
				
				@Override
				public void onError(Exception e) {
					accessCompletion(e, listener);	
				}
			});
		}
		catch (Exception e) {
			accessCompletion(e, listener);	
		}
	}
	
	// To be redefined in derived classes
	protected void tryAccess(final AccessListener listener) throws Exception { listener.onAccessDone(null); };

	// Used to be redefined in front end accessor that extract data extracted from previous content accessor
	protected void onContentReady(byte[] content) throws Exception {};

	// Default empty store method
	protected void store(byte[] content) throws Exception { };

	// This method will attempt to access data
	public void access() {
		access(null);
	}	
}
