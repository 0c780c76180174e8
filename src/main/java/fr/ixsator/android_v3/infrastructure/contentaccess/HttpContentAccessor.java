package fr.ixsator.android_v3.infrastructure.contentaccess;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.net.HttpAsync;

public class HttpContentAccessor extends BaseContentAccessor {

	private String url;
	
	public HttpContentAccessor(String url) {
		this(url, null, null);
	}
	
	public HttpContentAccessor(String url, BaseContentAccessor fallbackAccessor) {
		this(url, null, fallbackAccessor);
	}
	
	public HttpContentAccessor(String url, ContentAccessorDelegate delegate, BaseContentAccessor fallbackAccessor) {
		super(delegate, fallbackAccessor);
		this.url = url;
	}
	
	 /**
	  * True when the engine or its state row is missing, or when the data state is non-zero. Only
	  * an engine reporting zero blocks the request.
	  */
	 private boolean isDataAvailable() {
		 Statistics statistics = null;
    	// Check whether there is no data at all in the engine
        if (AppRegistry.main.getDatabase() != null) {
        	statistics = AppRegistry.main.getDatabase().getState();
        }
        return statistics==null || statistics.getData() != 0;	 	
	}
	 
	@Override
	protected void tryAccess(final AccessListener listener) throws Exception {
		// When blocked, reports null so a fallback can supply the content. Otherwise the result
		// arrives later through the HttpAsync callbacks.
		if (isDataAvailable()) {
			new HttpAsync() {

				@Override
				public void onError() {
					listener.onError(exception);
				}

				@Override
				public void onSuccess() {
					listener.onAccessDone(response);
				}

			}.request(url);
		}
		else {
			listener.onAccessDone(null);
		}
	}
	

}
