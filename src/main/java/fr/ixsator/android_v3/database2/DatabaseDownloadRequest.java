/*
 * Connects the asynchronous HTTP download of the compressed database to its updater. A failure
 * goes to onDictionaryError, which retries with another URL. Success goes to onDownloadSuccess.
 */
package fr.ixsator.android_v3.database2;

import android.os.Handler;

import fr.ixsator.android_v3.net.HttpAsync;

class DatabaseDownloadRequest extends HttpAsync {

	final DatabaseUpdater owner;
	
	DatabaseDownloadRequest(DatabaseUpdater owner, Handler handlerMessage, boolean isCompressed, String nameFile, int expectedSize) {
		super(handlerMessage, isCompressed, nameFile, expectedSize);
		this.owner = owner;
	}
	
	@Override
	public void onError() {
		owner.onDictionaryError(this.tag, this.exception);
	}

	@Override
	public void onSuccess() {
		owner.onDownloadSuccess(this.tag, this.response);
	}
}
