/*
 * Routes the outcome of an HttpAsync request back to the owning DatabaseUpdater, passing the
 * request tag with either the exception or the response so the updater can tell requests apart.
 */
package fr.ixsator.android_v3.database2;

import android.os.Handler;

import fr.ixsator.android_v3.net.HttpAsync;

class ResponseHandler extends HttpAsync {

	final DatabaseUpdater owner;

	ResponseHandler(DatabaseUpdater owner, Handler handler, boolean takeResponse, String tag, int lastRequestTime) {
		super(handler, takeResponse, tag, lastRequestTime);
		this.owner = owner;
	}

	@Override
	public void onError() {
		this.owner.onDownloadError(this.tag, this.exception);
	}

	@Override
	public void onSuccess() {
		this.owner.onDownloadSuccess(this.tag, response);
	}
};
