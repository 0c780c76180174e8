/*
 * Runs three seconds after the map loads and applies the result of refreshOffer() as the
 * activity's user tracking mode.
 */
package fr.ixsator.android_v3.journey;

class DelayedRecenterTask implements Runnable {
	final CameraMoveStartListener owner;

	DelayedRecenterTask(CameraMoveStartListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.setUserTracking(owner.activity.refreshOffer());
	}
}
