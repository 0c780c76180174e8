/*
 * Same pattern for transfers: the status starts at DEFAULT, setStatus stores the new value and
 * broadcasts it, and addListener resends the current status to all listeners, so existing ones
 * hear it again. removeListener drops the first matching occurrence, and an unknown listener
 * leaves the list unchanged.
 */
package fr.ixsator.android_v3.carpooling.common.transfer;

import java.util.ArrayList;
import java.util.List;

public class TransferStatusNotifier {

	private TransferStatus status;
	private List<TransferStatusListener> listeners;

	public TransferStatusNotifier(){
		status=TransferStatus.DEFAULT;
		listeners=new ArrayList<TransferStatusListener>();
	}

	private void notifyListeners(TransferStatus state){
		for (TransferStatusListener l : listeners){
			l.onStatusChanged(state);
		}
	}

	public void setStatus(TransferStatus state){
		this.status = state;
		notifyListeners(state);
	}

	public void addListener(TransferStatusListener listener){
		listeners.add(listener);
		notifyListeners(status);
	}

	public void removeListener(TransferStatusListener listener) {
		listeners.remove(listener);
	}
}
