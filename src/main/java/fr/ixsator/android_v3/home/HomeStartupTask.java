package fr.ixsator.android_v3.home;

import fr.ixsator.android_v3.model.Statistics;

/**
 * Runs on the home screen to fetch the state row from the data repository.
 */
class HomeStartupTask implements Runnable {

	final HomeActivity owner;;

	HomeStartupTask(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Statistics stats = owner.dataRepository.getState();
	}
}
