/*
 * Runnable that MainThreadCallback queues on the main looper; when run, it posts one event to the
 * owner's bus.
 */
package fr.ixsator.android_v3.result.task.callback;

class MainThreadPost implements Runnable {

	final MainThreadCallback owner;
	
	private final Object event;

	MainThreadPost(final MainThreadCallback owner, final Object event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.bus.post(this.event);
	}

}
