/*
 * StopListLoader calls this with the rows it built; NO_OP_LISTENER discards them.
 */
package fr.ixsator.android_v3.around.publictransport;

import java.util.List;

public interface StopListListener {
	
	static final StopListListener NO_OP_LISTENER = new EmptyStopListListener();
	void onResults(List<TimetableItem> results, boolean forceReload);

}
