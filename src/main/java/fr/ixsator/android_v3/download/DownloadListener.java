/*
 * Callback that DownloadTracker invokes with each new download status, and once with the current
 * status on subscription.
 */
package fr.ixsator.android_v3.download;

public interface DownloadListener {
	void onStatusChanged(DownloadStatus status);
}
