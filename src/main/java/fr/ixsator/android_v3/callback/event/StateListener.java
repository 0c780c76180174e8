package fr.ixsator.android_v3.callback.event;

/**
 * Listener notified of state changes.
 */
public interface StateListener extends EventTag {

	/**
	 * Requests the listener to update itself with new state.
	 *
     * @param active The current active state
     * @param state The current state that has been updated.
     */
	void onUpdate(boolean active, int state);

    /**
     * Requests the listener to refresh its state.
     */
	void onRefresh();

}
