package fr.ixsator.android_v3.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are held in registration order and called on the thread that calls addListener or
 * setStatus. A listener must not add or remove listeners from inside its callback, because the
 * list is being iterated.
 */
public class DownloadTracker {
	private DownloadStatus status = DownloadStatus.DOWNLOADED;
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	// will notify all subscribed listeners
	private void notifyListeners(DownloadStatus status){
		for(DownloadListener listener : listeners) listener.onStatusChanged(status);
	}

	// subscribe a new listener and immediately call callback with the current status
	public void addListener(DownloadListener listener){
		listeners.add(listener);
		// Only the new listener receives the current status.
		listener.onStatusChanged(this.status);
	}

	public void setStatus(DownloadStatus status){
		this.status = status;
		notifyListeners(this.status);
	}
	
	public void removeListener(DownloadListener listener){
		listeners.remove(listener);
	}
}
