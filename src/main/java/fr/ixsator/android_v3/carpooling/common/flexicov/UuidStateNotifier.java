/*
 * Keeps the latest UuidStatus, starting at DEFAULT, and pushes it to the registered listeners.
 * setState stores the new state, then notifies. addListener replays the current state to every
 * listener, not only the new one, and a listener added twice is called twice for each change.
 */
package fr.ixsator.android_v3.carpooling.common.flexicov;

import java.util.ArrayList;
import java.util.List;

public class UuidStateNotifier {

	private UuidStatus state;
	private List<UuidStateListener> listeners;

	public UuidStateNotifier(){
		state=UuidStatus.DEFAULT;
		listeners=new ArrayList<UuidStateListener>();
	}

	private void notifyListeners(UuidStatus state){
		for (UuidStateListener l : listeners){
			l.onStateChanged(state);
		}
	}

	public void addListener(UuidStateListener listener){
		listeners.add(listener);
		notifyListeners(state);
	}

	public void setState(UuidStatus state){
		this.state=state;
		notifyListeners(state);
	}
	
	public void removeListener(UuidStateListener listener) {
		listeners.remove(listener);
	}
}
