/*
 * Sends the result of the XML descriptor download to the updater: failure goes to
 * showDownloadError, and success passes the raw bytes to onXmlReceived.
 */
package fr.ixsator.android_v3.database2;

import fr.ixsator.android_v3.net.HttpAsync;

class XmlDownloadRequest extends HttpAsync {

	final DatabaseUpdater owner;
	
	XmlDownloadRequest(DatabaseUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError() {
		owner.showDownloadError(this.tag, this.exception);
	}

	@Override
	public void onSuccess() {
		owner.onXmlReceived(this.tag, this.response);
	}
}
